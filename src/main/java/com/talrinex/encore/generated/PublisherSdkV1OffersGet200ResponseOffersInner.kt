/*
 * Models one offer from the publisher SDK offers response as a kotlinx.serialization data class,
 * with four string-backed enums each bound to a hand-written serializer. The UUID, BigDecimal and
 * URI fields are @Contextual, so the Json instance used needs contextual serializers registered
 * for those types, or encoding and decoding fail. Properties with a null default may be absent
 * from the input, and the others must be present. Dates and timestamps stay raw strings. Each enum
 * serializer reads a plain string, matches it against the entry's value and otherwise returns
 * unknown_default_open_api, so unlisted server values still decode.
 */
package com.talrinex.encore.generated

import java.math.BigDecimal
import java.net.URI
import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Offer details returned by the publisher SDK offers endpoint.
 *
 * @param id Unique identifier for the offer
 * @param organizationId ID of the organization this offer belongs to
 * @param targetCountries Countries the offer targets
 * @param destinationUrl Destination URL of the offer
 * @param startDate Offer start date
 * @param endDate Offer end date
 * @param expectedDomain Expected domain for the destination URL
 * @param notes Notes about the offer
 * @param targetingMode Targeting mode for the offer
 * @param creatives Creative assets for this offer
 */
@Serializable
data class PublisherSdkV1OffersGet200ResponseOffersInner (
    /* Unique identifier for the offer */
    @SerialName(value = "id")
    @Contextual
    val id: UUID,
    /* ID of the organization this offer belongs to */
    @SerialName(value = "organizationId")
    @Contextual
    val organizationId: UUID,
    @SerialName(value = "name")
    val name: String,
    @SerialName(value = "payoutModel")
    val payoutModel: PayoutModel,
    @SerialName(value = "payoutAmount")
    @Contextual
    val payoutAmount: BigDecimal,
    @SerialName(value = "attributionPlatform")
    val attributionPlatform: String? = null,
    /* Countries the offer targets */
    @SerialName(value = "targetCountries")
    val targetCountries: List<String>,
    /* Destination URL of the offer */
    @SerialName(value = "destinationUrl")
    @Contextual
    val destinationUrl: URI,
    /* Offer start date */
    @SerialName(value = "startDate")
    val startDate: String,
    /* Offer end date */
    @SerialName(value = "endDate")
    val endDate: String? = null,
    @SerialName(value = "status")
    val status: Status,
    @SerialName(value = "linkStatus")
    val linkStatus: LinkStatus,
    /* Expected domain for the destination URL */
    @SerialName(value = "expectedDomain")
    val expectedDomain: String? = null,
    /* Notes about the offer */
    @SerialName(value = "notes")
    val notes: String? = null,
    @SerialName(value = "publisherNotes")
    val publisherNotes: String? = null,
    @SerialName(value = "priority")
    val priority: Int? = null,
    @SerialName(value = "defaultCatalog")
    val defaultCatalog: Boolean,
    /* Targeting mode for the offer */
    @SerialName(value = "targetingMode")
    val targetingMode: TargetingMode,
    @SerialName(value = "newPrice")
    val newPrice: String? = null,
    @SerialName(value = "oldPrice")
    val oldPrice: String? = null,
    @SerialName(value = "perk")
    val perk: String? = null,
    @SerialName(value = "createdAt")
    val createdAt: String,
    @SerialName(value = "updatedAt")
    val updatedAt: String,
    @SerialName(value = "organization")
    val organization: PublisherSdkV1OffersGet200ResponseOffersInnerOrganization? = null,
    /* Creative assets for this offer */
    @SerialName(value = "creatives")
    val creatives: List<PublisherSdkV1OffersGet200ResponseOffersInnerCreativesInner>? = null
) {

    // Because a custom serializer is bound here, the entries' @SerialName annotations do not drive
    // encoding. PayoutModelSerializer reads and writes the value property instead, so changing a
    // wire value means changing value.
    @Serializable(with = PayoutModelSerializer::class)
    
    enum class PayoutModel(val value: kotlin.String) {

        @SerialName(value = "CPA")
        CPA("CPA"),

        @SerialName(value = "CPC")
        CPC("CPC"),

        @SerialName(value = "CPI")
        CPI("CPI"),

        @SerialName(value = "CPM")
        CPM("CPM"),

        /**
         * Catch-all for unmatched input. Encoding it writes the literal string
         * unknown_default_open_api, so a round trip loses the original. For example, "CPL" decodes
         * to this entry and re-encodes as "unknown_default_open_api".
         */
        @SerialName(value = "unknown_default_open_api")
        unknown_default_open_api("unknown_default_open_api");
    }

    // Stateless object shared by every PayoutModel value. The three serializers below follow the
    // same pattern.
    object PayoutModelSerializer : KSerializer<PayoutModel> {
        /**
         * Reusing the String descriptor makes formats see this enum as a primitive string, not as
         * an enum with listed cases.
         */
        override val descriptor: SerialDescriptor = String.serializer().descriptor

        override fun deserialize(decoder: Decoder) : PayoutModel {
            val value = decoder.decodeSerializableValue(String.serializer())
            // Linear scan over the entries with an exact, case-sensitive comparison. For example,
            // "CPC" gives CPC, while "cpc" or an empty string falls back to
            // unknown_default_open_api instead of throwing.
            return PayoutModel.entries.firstOrNull { it.value == value } ?: PayoutModel.unknown_default_open_api
        }

        override fun serialize(encoder: Encoder, value: PayoutModel) {
            // Writes value rather than the entry name. The two are identical for every entry here.
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }

    // Status decodes and encodes through the same string-matching scheme as PayoutModel.
    @Serializable(with = StatusSerializer::class)
    
    enum class Status(val value: kotlin.String) {

        @SerialName(value = "active")
        active("active"),

        @SerialName(value = "archived")
        archived("archived"),

        @SerialName(value = "awaiting_approval")
        awaiting_approval("awaiting_approval"),

        @SerialName(value = "completed")
        completed("completed"),

        @SerialName(value = "draft")
        draft("draft"),

        @SerialName(value = "unknown_default_open_api")
        unknown_default_open_api("unknown_default_open_api");
    }

    object StatusSerializer : KSerializer<Status> {
        override val descriptor: SerialDescriptor = String.serializer().descriptor

        override fun deserialize(decoder: Decoder) : Status {
            val value = decoder.decodeSerializableValue(String.serializer())
            // For example, a status of "paused" matches no entry and decodes as
            // unknown_default_open_api.
            return Status.entries.firstOrNull { it.value == value } ?: Status.unknown_default_open_api
        }

        override fun serialize(encoder: Encoder, value: Status) {
            // A decoded unknown status re-encodes as "unknown_default_open_api", not as the string
            // originally received.
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }

    // LinkStatus uses the same fallback scheme. Its values are lowercase, so "VALID" decodes as
    // unknown_default_open_api.
    @Serializable(with = LinkStatusSerializer::class)
    
    enum class LinkStatus(val value: kotlin.String) {

        @SerialName(value = "broken")
        broken("broken"),

        @SerialName(value = "error")
        error("error"),

        @SerialName(value = "text_mismatch")
        text_mismatch("text_mismatch"),

        @SerialName(value = "unchecked")
        unchecked("unchecked"),

        @SerialName(value = "valid")
        valid("valid"),

        @SerialName(value = "unknown_default_open_api")
        unknown_default_open_api("unknown_default_open_api");
    }

    object LinkStatusSerializer : KSerializer<LinkStatus> {
        override val descriptor: SerialDescriptor = String.serializer().descriptor

        override fun deserialize(decoder: Decoder) : LinkStatus {
            val value = decoder.decodeSerializableValue(String.serializer())
            // Matching compares against value only, so any input outside the five listed strings
            // yields unknown_default_open_api rather than an exception.
            return LinkStatus.entries.firstOrNull { it.value == value } ?: LinkStatus.unknown_default_open_api
        }

        override fun serialize(encoder: Encoder, value: LinkStatus) {
            // Code that encodes a decoded offer sends the literal "unknown_default_open_api" for
            // any link status that was not recognised.
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }

    /**
     * Targeting mode for the offer
     */
    @Serializable(with = TargetingModeSerializer::class)
    
    enum class TargetingMode(val value: kotlin.String) {

        @SerialName(value = "blacklist")
        blacklist("blacklist"),

        @SerialName(value = "whitelist")
        whitelist("whitelist"),

        @SerialName(value = "unknown_default_open_api")
        unknown_default_open_api("unknown_default_open_api");
    }

    // Follows the same pattern: a mode that is neither blacklist nor whitelist becomes
    // unknown_default_open_api rather than failing.
    object TargetingModeSerializer : KSerializer<TargetingMode> {
        override val descriptor: SerialDescriptor = String.serializer().descriptor

        override fun deserialize(decoder: Decoder) : TargetingMode {
            val value = decoder.decodeSerializableValue(String.serializer())
            // For example, "allowlist" maps to unknown_default_open_api. That entry is neither
            // list mode, so callers reading targetingMode have to handle it as a third case.
            return TargetingMode.entries.firstOrNull { it.value == value } ?: TargetingMode.unknown_default_open_api
        }

        override fun serialize(encoder: Encoder, value: TargetingMode) {
            // Writes value back out, so blacklist and whitelist round-trip unchanged.
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }

}

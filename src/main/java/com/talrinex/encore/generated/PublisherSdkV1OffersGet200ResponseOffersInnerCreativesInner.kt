/*
 * Models one creative of an offer, decoded from the publisher SDK offers response with
 * kotlinx.serialization. The data class holds the creative's fields. Two nested enums have
 * hand-written serializers that turn the string codes for status and supported platforms into enum
 * constants. The class's generated serializer hands the status field and each supportedPlatforms
 * element to those serializers. UUID, URI and the tracking map are marked contextual, so the Json
 * instance in use must have serializers for them in its SerializersModule, or encoding and
 * decoding of this class fail.
 */
package com.talrinex.encore.generated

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
import kotlinx.serialization.json.JsonElement

/**
 * Fields without a default (id, campaignId, name, title, primaryImageUrl, ctaText, status,
 * createdAt, updatedAt) must be present in the input, or decoding throws. Every other field
 * becomes null when its key is absent. createdAt and updatedAt stay as raw strings and are not
 * parsed.
 */
@Serializable
data class PublisherSdkV1OffersGet200ResponseOffersInnerCreativesInner (

    @Contextual
    @SerialName(value = "id")
    val id: UUID,

    @Contextual
    @SerialName(value = "campaignId")
    val campaignId: UUID,

    @SerialName(value = "name")
    val name: kotlin.String,

    @SerialName(value = "title")
    val title: kotlin.String,

    @SerialName(value = "subtitle")
    val subtitle: kotlin.String? = null,

    @SerialName(value = "description")
    val description: kotlin.String? = null,

    @Contextual
    @SerialName(value = "primaryImageUrl")
    val primaryImageUrl: URI,

    @Contextual
    @SerialName(value = "logoUrl")
    val logoUrl: URI? = null,

    @SerialName(value = "additionalImages")
    val additionalImages: kotlin.collections.List<@Contextual URI>? = null,

    @SerialName(value = "ctaText")
    val ctaText: kotlin.String,

    @Contextual
    @SerialName(value = "destinationUrl")
    val destinationUrl: URI? = null,

    @Contextual
    @SerialName(value = "trackingParameters")
    val trackingParameters: kotlin.collections.Map<kotlin.String, JsonElement>? = null,

    @SerialName(value = "weight")
    val weight: kotlin.Int? = null,

    @SerialName(value = "status")
    val status: PublisherSdkV1OffersGet200ResponseOffersInnerCreativesInner.Status,

    @SerialName(value = "instructions")
    val instructions: kotlin.collections.List<PublisherSdkV1OffersGet200ResponseOffersInnerCreativesInnerInstructionsInner>? = null,

    @SerialName(value = "quickInstructions")
    val quickInstructions: kotlin.String? = null,

    @SerialName(value = "minSdkVersion")
    val minSdkVersion: kotlin.String? = null,

    @SerialName(value = "maxSdkVersion")
    val maxSdkVersion: kotlin.String? = null,

    @SerialName(value = "supportedPlatforms")
    val supportedPlatforms: kotlin.collections.List<PublisherSdkV1OffersGet200ResponseOffersInnerCreativesInner.SupportedPlatforms>? = null,

    @SerialName(value = "tooltipText")
    val tooltipText: kotlin.String? = null,

    @SerialName(value = "createdAt")
    val createdAt: kotlin.String,

    @SerialName(value = "updatedAt")
    val updatedAt: kotlin.String,

    @SerialName(value = "overlayConfig")
    val overlayConfig: PublisherSdkV1OffersGet200ResponseOffersInnerCreativesInnerOverlayConfig? = null
) {

    /**
     * Values: active,archived,draft,paused,unknown_default_open_api
     */
    @Serializable(with = StatusSerializer::class)
    enum class Status(val value: kotlin.String) {

        /**
         * StatusSerializer matches on the constructor value, not on these SerialName annotations,
         * so both must stay equal for each constant.
         */
        @SerialName(value = "active")
        active("active"),

        @SerialName(value = "archived")
        archived("archived"),

        @SerialName(value = "draft")
        draft("draft"),

        @SerialName(value = "paused")
        paused("paused"),

        /**
         * Returned by deserialize for any string that matches no other constant. It is encoded
         * back as its own name, so the original unknown string is lost on a round trip.
         */
        @SerialName(value = "unknown_default_open_api")
        unknown_default_open_api("unknown_default_open_api");
    }

    // Reuses the kotlin.String descriptor, so formats see status as a plain string primitive.
    object StatusSerializer : KSerializer<Status> {
        override val descriptor: SerialDescriptor = kotlin.String.serializer().descriptor
        /**
         * Matching is exact and case-sensitive over entries. "paused" gives paused, while "Paused"
         * or "expired" give unknown_default_open_api instead of an exception.
         */
        override fun deserialize(decoder: Decoder): Status {
            val string = decoder.decodeSerializableValue(kotlin.String.serializer())
            // Unrecognised values fall back to unknown_default_open_api
            return Status.entries.firstOrNull { it.value == string } ?: Status.unknown_default_open_api
        }
        /**
         * Writes the constant's value string, which is the inverse of deserialize for every
         * constant.
         */
        override fun serialize(encoder: Encoder, value: Status) =
            encoder.encodeSerializableValue(kotlin.String.serializer(), value.value)
    }

    /**
     * Values: android,ios,web,unknown_default_open_api
     */
    @Serializable(with = SupportedPlatformsSerializer::class)
    enum class SupportedPlatforms(val value: kotlin.String) {

        @SerialName(value = "android")
        android("android"),

        @SerialName(value = "ios")
        ios("ios"),

        @SerialName(value = "web")
        web("web"),

        /**
         * Plays the same fallback role as Status.unknown_default_open_api and is likewise written
         * back under its own name.
         */
        @SerialName(value = "unknown_default_open_api")
        unknown_default_open_api("unknown_default_open_api");
    }

    // Works like StatusSerializer but is applied to each list element. An unrecognised platform
    // such as ["ios","tv"] therefore decodes as [ios, unknown_default_open_api] instead of failing
    // the whole list.
    object SupportedPlatformsSerializer : KSerializer<SupportedPlatforms> {
        override val descriptor: SerialDescriptor = kotlin.String.serializer().descriptor
        override fun deserialize(decoder: Decoder): SupportedPlatforms {
            val string = decoder.decodeSerializableValue(kotlin.String.serializer())
            // Unrecognised values fall back to unknown_default_open_api
            return SupportedPlatforms.entries.firstOrNull { it.value == string } ?: SupportedPlatforms.unknown_default_open_api
        }
        override fun serialize(encoder: Encoder, value: SupportedPlatforms) =
            encoder.encodeSerializableValue(kotlin.String.serializer(), value.value)
    }

}

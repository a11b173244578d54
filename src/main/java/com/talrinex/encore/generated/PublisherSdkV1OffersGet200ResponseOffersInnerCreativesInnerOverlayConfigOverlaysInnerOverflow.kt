/*
 * Describes how overlay text overflow is handled, as a serializable data class whose three
 * optional fields default to null when their JSON keys are absent. The truncation mode is read and
 * written through a custom serializer that matches wire strings against each enum case's value.
 */
package com.talrinex.encore.generated

import java.math.BigDecimal
import kotlinx.serialization.Contextual
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable
data class PublisherSdkV1OffersGet200ResponseOffersInnerCreativesInnerOverlayConfigOverlaysInnerOverflow(
    @Contextual
    @SerialName(value = "minScaleFactor")
    val minScaleFactor: BigDecimal? = null,
    @SerialName(value = "maxLines")
    val maxLines: Int? = null,
    @SerialName(value = "truncation")
    val truncation: Truncation? = null
) {

    @Serializable(with = TruncationSerializer::class)
    enum class Truncation(val value: kotlin.String) {
        @SerialName(value = "head")
        head("head"),
        @SerialName(value = "middle")
        middle("middle"),
        @SerialName(value = "tail")
        tail("tail"),
        @SerialName(value = "clip")
        clip("clip"),
        /**
         * Used when the server sends a value not yet known to this client version.
         * Forward-compat: new server values decode as this case instead of crashing.
         */
        @SerialName(value = "unknown_default_open_api")
        unknown_default_open_api("unknown_default_open_api")
    }

    object TruncationSerializer : KSerializer<Truncation> {
        /**
         * Borrowing String's descriptor makes the enum appear on the wire as a plain string.
         */
        override val descriptor: SerialDescriptor = String.serializer().descriptor

        override fun deserialize(decoder: Decoder): Truncation {
            val raw = decoder.decodeSerializableValue(String.serializer())
            // Unrecognised strings fall back instead of throwing, e.g. "tail" gives tail but
            // "ellipsis" gives unknown_default_open_api.
            return Truncation.entries.firstOrNull { it.value == raw }
                ?: Truncation.unknown_default_open_api
        }

        override fun serialize(encoder: Encoder, value: Truncation) {
            // The fallback case re-encodes as its own literal, not the unrecognised server string.
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }
}

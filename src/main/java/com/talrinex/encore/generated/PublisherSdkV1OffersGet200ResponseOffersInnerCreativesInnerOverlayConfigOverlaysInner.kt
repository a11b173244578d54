/*
 * Holds one overlay entry of a creative's overlay configuration as a kotlinx.serialization data
 * class, with keys named by each SerialName. Alignment goes through a hand-written string
 * serializer, so values outside the known set still decode instead of failing.
 */
package com.talrinex.encore.generated

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Every property except overflow lacks a default, so input missing any of them fails to decode; an
 * absent overflow becomes null.
 */
@Serializable
data class PublisherSdkV1OffersGet200ResponseOffersInnerCreativesInnerOverlayConfigOverlaysInner(
    @SerialName(value = "id") val id: String,
    @SerialName(value = "template") val template: String,
    @SerialName(value = "position") val position: PublisherSdkV1OffersGet200ResponseOffersInnerCreativesInnerOverlayConfigOverlaysInnerPosition,
    @SerialName(value = "dimensions") val dimensions: PublisherSdkV1OffersGet200ResponseOffersInnerCreativesInnerOverlayConfigOverlaysInnerDimensions,
    @SerialName(value = "alignment") val alignment: Alignment,
    @SerialName(value = "typography") val typography: PublisherSdkV1OffersGet200ResponseOffersInnerCreativesInnerOverlayConfigOverlaysInnerTypography,
    @SerialName(value = "overflow") val overflow: PublisherSdkV1OffersGet200ResponseOffersInnerCreativesInnerOverlayConfigOverlaysInnerOverflow? = null,
) {

    @Serializable(with = AlignmentSerializer::class)
    enum class Alignment(val value: String) {

        @SerialName(value = "leading") leading("leading"),
        @SerialName(value = "center") center("center"),
        @SerialName(value = "trailing") trailing("trailing"),
        /**
         * Fallback for unmatched input; serializing it writes this literal, so the original
         * unrecognised string is lost on a round trip.
         */
        @SerialName(value = "unknown_default_open_api") unknown_default_open_api("unknown_default_open_api"),
    }

    /** Maps unrecognised alignment strings to [Alignment.unknown_default_open_api]. */
    object AlignmentSerializer : KSerializer<Alignment> {
        /**
         * Described as a plain string, so formats treat alignment as a primitive string field.
         */
        override val descriptor: SerialDescriptor = String.serializer().descriptor
        override fun deserialize(decoder: Decoder): Alignment {
            val s = decoder.decodeSerializableValue(String.serializer())
            // Matching is exact and case-sensitive on value: "center" yields center, while
            // "Center" or "justify" yields the fallback.
            return Alignment.entries.firstOrNull { it.value == s } ?: Alignment.unknown_default_open_api
        }
        override fun serialize(encoder: Encoder, value: Alignment) = encoder.encodeSerializableValue(String.serializer(), value.value)
    }

}

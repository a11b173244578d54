/*
 * Holds one overlay configuration for a creative, read and written with kotlinx.serialization. The
 * version field goes through a custom serializer that handles it as a BigDecimal number and maps
 * it to an enum entry, falling back to a catch-all entry for unmatched numbers.
 */
package com.talrinex.encore.generated

import com.talrinex.internal.BigDecimalSerializer
import java.math.BigDecimal
import kotlinx.serialization.Contextual
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable
data class PublisherSdkV1OffersGet200ResponseOffersInnerCreativesInnerOverlayConfig (

    @SerialName(value = "version")
    val version: Version,

    @SerialName(value = "overlays")
    val overlays: List<PublisherSdkV1OffersGet200ResponseOffersInnerCreativesInnerOverlayConfigOverlaysInner>,

    @SerialName(value = "aspectRatio")
    @Contextual
    val aspectRatio: BigDecimal? = null,

) {
    /**
     * Overlay config version. Forward-compatible: unknown values deserialize to `unknown_default_open_api`.
     *
     * Values: `_1` ('1'), `unknown_default_open_api` (fallback)
     */
    @Serializable(with = VersionSerializer::class)
    enum class Version(val value: BigDecimal) {
        @SerialName(value = "1") `_1`(BigDecimal("1")),
        @SerialName(value = "11184809") unknown_default_open_api(BigDecimal("11184809"));
    }

    object VersionSerializer : KSerializer<Version> {
        /**
         * Reuses the BigDecimal descriptor so the version appears as a plain number, not an enum.
         */
        override val descriptor: SerialDescriptor = BigDecimalSerializer.descriptor
        override fun deserialize(decoder: Decoder): Version {
            val value = decoder.decodeSerializableValue(BigDecimalSerializer)
            // BigDecimal equality also compares scale, so a decoded 1.0 would not match 1 and
            // would fall back.
            return Version.entries.firstOrNull { it.value == value } ?: Version.unknown_default_open_api
        }
        override fun serialize(encoder: Encoder, value: Version) {
            // Writes the entry's own number, so an unrecognised input is not written back as it
            // was read.
            encoder.encodeSerializableValue(BigDecimalSerializer, value.value)
        }
    }

}

/*
 * Holds the country code, language and platform of a request body as JSON fields. The platform
 * goes through a custom serializer that reads and writes its string value, so an unfamiliar
 * platform string falls back to a default entry instead of failing.
 */
package com.talrinex.encore.generated

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable
public data class PublisherSdkV1OffersMessagePostRequestAttributes(
    @SerialName(value = "countryCode") val countryCode: String,
    @SerialName(value = "language") val language: String,
    @SerialName(value = "platform") val platform: Platform
) {

    /**
     * The with= serializer is used here in place of the entries' SerialName annotations.
     */
    @Serializable(with = PlatformSerializer::class)
    public enum class Platform(val value: String) {
        @SerialName(value = "android") android("android"),
        @SerialName(value = "ios") ios("ios"),
        @SerialName(value = "web") web("web"),
        @SerialName(value = "unknown_default_open_api") unknown_default_open_api("unknown_default_open_api");
    }

    // Encodes the platform as its raw string; unrecognised values decode to unknown_default_open_api.
    internal object PlatformSerializer : KSerializer<Platform> {
        /**
         * Reusing the String descriptor makes the platform a plain string primitive to every
         * format.
         */
        override val descriptor: SerialDescriptor = String.serializer().descriptor

        override fun serialize(encoder: Encoder, value: Platform) {
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }

        override fun deserialize(decoder: Decoder): Platform {
            val value = decoder.decodeSerializableValue(String.serializer())
            // For example, "windows" matches no entry and yields unknown_default_open_api, which
            // serializes back as "unknown_default_open_api".
            return Platform.entries.firstOrNull { it.value == value } ?: Platform.unknown_default_open_api
        }
    }
}

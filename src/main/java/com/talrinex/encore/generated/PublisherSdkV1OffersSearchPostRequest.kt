/*
 * Models the request body for an offers search: userId is required and every other field is
 * optional, with limit and offset defaulting to 50 and 0. Platform is written and read as its
 * plain string value through PlatformSerializer, which decodes any string it does not recognise as
 * unknown_default_open_api instead of failing. The two UUID fields are @Contextual, so the Json
 * instance must have a UUID serializer registered.
 */
package com.talrinex.encore.generated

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
 * Request body for the offers search endpoint.
 */
@Serializable
data class PublisherSdkV1OffersSearchPostRequest(
    val userId: String,
    val attributes: PublisherSdkV1OffersSearchPostRequestAttributes? = null,
    val limit: Int? = 50,
    val offset: Int? = 0,
    @Contextual
    val requestId: UUID? = null,
    val sdkVersion: String? = null,
    val platform: Platform? = null,
    @Contextual
    val variantId: UUID? = null,
    val maxPostbackTimeMs: Int? = null,
) {
    @Serializable(with = PlatformSerializer::class)
    enum class Platform(val value: String) {
        @SerialName("android")
        android("android"),
        @SerialName("ios")
        ios("ios"),
        @SerialName("web")
        web("web"),
        @SerialName("unknown_default_open_api")
        unknown_default_open_api("unknown_default_open_api"),
    }

    object PlatformSerializer : KSerializer<Platform> {
        /**
         * String's descriptor means the enum is described as a plain string.
         */
        override val descriptor: SerialDescriptor = String.serializer().descriptor

        // Unrecognised values fall back to unknown_default_open_api.
        override fun deserialize(decoder: Decoder): Platform {
            val raw = decoder.decodeSerializableValue(String.serializer())
            // Matching is exact and case-sensitive: "IOS" decodes to unknown_default_open_api.
            return Platform.entries.firstOrNull { it.value == raw } ?: Platform.unknown_default_open_api
        }

        override fun serialize(encoder: Encoder, value: Platform) {
            // Writes the value string, so unknown_default_open_api is sent as that literal.
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }
}

/*
 * Models the JSON body of an error report as a serializable data class whose properties map
 * one-to-one to JSON keys. Platform and severity are enums, each paired with a serializer that
 * writes the entry's value string. On reading, that serializer compares the incoming string with
 * each entry's value in declaration order. A string that no entry carries decodes to the catch-all
 * entry instead of failing.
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
 * The first eight properties have no default, so kotlinx decoding fails if any of them is absent;
 * the last seven default to null and may be missing from the input.
 */
@Serializable
public data class PublisherSdkV1ErrorsPostRequest(

    @SerialName(value = "errorType") val errorType: kotlin.String,

    @SerialName(value = "message") val message: kotlin.String,

    @SerialName(value = "context") val context: kotlin.String,

    @SerialName(value = "severity") val severity: PublisherSdkV1ErrorsPostRequest.Severity,

    @SerialName(value = "timestamp") val timestamp: kotlin.String,

    @SerialName(value = "platform") val platform: PublisherSdkV1ErrorsPostRequest.Platform,

    @SerialName(value = "sdkVersion") val sdkVersion: kotlin.String,

    @SerialName(value = "appBundleId") val appBundleId: kotlin.String,

    @SerialName(value = "stackTrace") val stackTrace: kotlin.String? = null,

    @SerialName(value = "underlyingError") val underlyingError: kotlin.String? = null,

    @SerialName(value = "metadata") val metadata: kotlin.collections.Map<kotlin.String, kotlin.String>? = null,

    @SerialName(value = "appVersion") val appVersion: kotlin.String? = null,

    @SerialName(value = "osVersion") val osVersion: kotlin.String? = null,

    @SerialName(value = "deviceModel") val deviceModel: kotlin.String? = null,

    @SerialName(value = "userId") val userId: kotlin.String? = null

) {

    /**
     * Values: ios,android,web,unknown_default_open_api
     */
    @Serializable(with = PlatformSerializer::class)
    public enum class Platform(public val value: kotlin.String) {
        @SerialName(value = "ios") ios("ios"),
        @SerialName(value = "android") android("android"),
        @SerialName(value = "web") web("web"),
        @SerialName(value = "unknown_default_open_api") unknown_default_open_api("unknown_default_open_api");
    }
    // Unrecognised values fall back to unknown_default_open_api.
    object PlatformSerializer: KSerializer<Platform> {
        /**
         * Reusing the String descriptor makes formats see this enum as a plain string rather than
         * as an enum kind.
         */
        override val descriptor: SerialDescriptor = kotlin.String.serializer().descriptor
        override fun deserialize(decoder: Decoder): PublisherSdkV1ErrorsPostRequest.Platform {
            val value = decoder.decodeSerializableValue(kotlin.String.serializer())
            // Matching uses the value property, not the @SerialName annotations, which this
            // serializer never reads; for example, "linux" matches no entry and yields
            // unknown_default_open_api.
            return Platform.entries.firstOrNull { it.value == value } ?: Platform.unknown_default_open_api
        }
        override fun serialize(encoder: Encoder, value: PublisherSdkV1ErrorsPostRequest.Platform) {
            // The fallback entry is written as its own value, so "linux" decoded and then encoded
            // again becomes "unknown_default_open_api", not "linux".
            encoder.encodeSerializableValue(kotlin.String.serializer(), value.value)
        }
    }

    /**
     * Values: fatal,error,warning,info,unknown_default_open_api
     */
    @Serializable(with = SeveritySerializer::class)
    public enum class Severity(public val value: kotlin.String) {
        @SerialName(value = "fatal") fatal("fatal"),
        @SerialName(value = "error") error("error"),
        @SerialName(value = "warning") warning("warning"),
        @SerialName(value = "info") info("info"),
        @SerialName(value = "unknown_default_open_api") unknown_default_open_api("unknown_default_open_api");
    }
    // Unrecognised values fall back to unknown_default_open_api.
    object SeveritySerializer: KSerializer<Severity> {
        override val descriptor: SerialDescriptor = kotlin.String.serializer().descriptor
        override fun deserialize(decoder: Decoder): PublisherSdkV1ErrorsPostRequest.Severity {
            val value = decoder.decodeSerializableValue(kotlin.String.serializer())
            // This uses the same exact, case-sensitive comparison as the platform serializer, so
            // "FATAL" or "Error" decode to unknown_default_open_api.
            return Severity.entries.firstOrNull { it.value == value } ?: Severity.unknown_default_open_api
        }
        override fun serialize(encoder: Encoder, value: PublisherSdkV1ErrorsPostRequest.Severity) {
            // Output is always one of the five lowercase value strings listed above.
            encoder.encodeSerializableValue(kotlin.String.serializer(), value.value)
        }
    }
}

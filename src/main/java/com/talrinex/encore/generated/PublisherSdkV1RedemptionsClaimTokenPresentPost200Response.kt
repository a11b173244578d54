/*
 * Holds a JSON response body decoded with kotlinx.serialization: a required grant flag and status,
 * plus lease fields that are optional and default to null when absent. The status field is read
 * and written as a plain string through StatusSerializer.
 */
package com.talrinex.encore.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer

@Serializable
data class PublisherSdkV1RedemptionsClaimTokenPresentPost200Response(
    @SerialName(value = "granted")
    val granted: kotlin.Boolean,
    @SerialName(value = "status")
    val status: Status,
    @SerialName(value = "leaseExpiresAt")
    val leaseExpiresAt: kotlin.String? = null,
    @SerialName(value = "ttlSeconds")
    val ttlSeconds: kotlin.Int? = null,
    @SerialName(value = "heartbeatIntervalSeconds")
    val heartbeatIntervalSeconds: kotlin.Int? = null,
    @SerialName(value = "lockedByOtherDevice")
    val lockedByOtherDevice: kotlin.Boolean? = null,
) {

    /**
     * Because a custom serializer is attached, the SerialName annotations on entries are not
     * consulted; matching relies on each entry's value string.
     */
    @Serializable(with = StatusSerializer::class)
    enum class Status(val value: kotlin.String) {
        @SerialName("verifying")
        verifying("verifying"),
        @SerialName("ready")
        ready("ready"),
        @SerialName("redeemed")
        redeemed("redeemed"),
        @SerialName("expired")
        expired("expired"),
        @SerialName("unknown_default_open_api")
        unknown_default_open_api("unknown_default_open_api");
    }

    object StatusSerializer : kotlinx.serialization.KSerializer<com.talrinex.encore.generated.PublisherSdkV1RedemptionsClaimTokenPresentPost200Response.Status> {
        /**
         * The String descriptor makes formats treat status as a primitive string rather than an
         * enum.
         */
        override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = kotlin.String.serializer().descriptor
        // Values not matching any known status map to unknown_default_open_api.
        override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): Status {
            val value = decoder.decodeSerializableValue(kotlin.String.serializer())
            // The comparison is case-sensitive, so "Ready" decodes to unknown_default_open_api.
            return Status.entries.firstOrNull { it.value == value } ?: Status.unknown_default_open_api
        }
        /**
         * An unrecognised status received earlier is written back as unknown_default_open_api, not
         * as its original text.
         */
        override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: Status) = encoder.encodeSerializableValue(kotlin.String.serializer(), value.value)
    }

}

/*
 * Holds a JSON response with a required success flag and optional status and error fields, which
 * fall back to null when the keys are missing. Status is read and written as its plain string
 * value through StatusSerializer, so wire matching uses each entry's value property.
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

data class PublisherSdkV1TransactionsTransactionIdStatusGet200Response (

    @SerialName(value = "success") val success: kotlin.Boolean,

    @SerialName(value = "status") val status: Status? = null,

    @SerialName(value = "error") val error: kotlin.String? = null

) {

     /**
     * Values: pending_conversion,provisional_granted,verified,final_granted,expired,failed,unknown_default_open_api
     */
     @Serializable(with = StatusSerializer::class)
    enum class Status(val value: kotlin.String) {
            @SerialName(value = "pending_conversion") pending_conversion("pending_conversion"),
            @SerialName(value = "provisional_granted") provisional_granted("provisional_granted"),
            @SerialName(value = "verified") verified("verified"),
            @SerialName(value = "final_granted") final_granted("final_granted"),
            @SerialName(value = "expired") expired("expired"),
            @SerialName(value = "failed") failed("failed"),
            @SerialName(value = "unknown_default_open_api") unknown_default_open_api("unknown_default_open_api");
    }

    // Maps unrecognised status strings to unknown_default_open_api instead of failing.
    object StatusSerializer : KSerializer<Status> {
        /**
         * Reusing String's descriptor makes formats treat Status as a primitive string.
         */
        override val descriptor: SerialDescriptor = String.serializer().descriptor
        override fun deserialize(decoder: Decoder): Status {
            val value = decoder.decodeSerializableValue(String.serializer())
            // Matching is exact and case-sensitive, so "Verified" becomes
            // unknown_default_open_api.
            return Status.entries.firstOrNull { it.value == value } ?: Status.unknown_default_open_api
        }
        override fun serialize(encoder: Encoder, value: Status) {
            // A fallback entry is written back as "unknown_default_open_api", so the original
            // unrecognised text is not kept.
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }

}

/*
 * Models the JSON body of a success response as a success flag, a transaction UUID and a status.
 * The UUID is marked contextual, so the Json instance must supply a UUID serializer at runtime.
 * Status is read and written through StatusSerializer as a plain string.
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

@Serializable

data class PublisherSdkV1TestConversionsCompletePost200Response(

    @SerialName("success") 
    val success: Boolean,

    @SerialName("transactionId") @Contextual
    val transactionId: UUID,

    @SerialName("status") 
    val status: Status

) {

    @Serializable(with = StatusSerializer::class)
    enum class Status(val value: String) {
        @SerialName(value = "verified") verified("verified"),
        @SerialName(value = "final_granted") final_granted("final_granted"),
        /**
         * An unrecognized wire string also decodes to this constant, so the original text is lost
         * and re-serializing writes "unknown_default_open_api".
         */
        @SerialName(value = "unknown_default_open_api") unknown_default_open_api("unknown_default_open_api");
    }

    object StatusSerializer : KSerializer<Status> {
        /**
         * Reuses the String descriptor, so the status appears in the schema as a plain string
         * rather than an enum.
         */
        override val descriptor: SerialDescriptor = String.serializer().descriptor

        /**
         * Writes the constant's value, so final_granted encodes as "final_granted".
         */
        override fun serialize(encoder: Encoder, value: Status) = encoder.encodeSerializableValue(String.serializer(), value.value)

        // Values the client does not know fall back to unknown_default_open_api.
        override fun deserialize(decoder: Decoder): Status =
          decoder.decodeSerializableValue(String.serializer()).let { string ->
            enumValues<Status>().firstOrNull { it.value == string } ?: Status.unknown_default_open_api
          }
    }


}

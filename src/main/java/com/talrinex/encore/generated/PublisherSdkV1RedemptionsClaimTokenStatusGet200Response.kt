/*
 * Describes the JSON body of a claim token status response for kotlinx.serialization. status,
 * partnerLabel, campaignId and offerName are required, while creative, readyAt and redeemedAt
 * default to null when absent; status goes through a custom serializer so unexpected values decode
 * instead of throwing.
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
data class PublisherSdkV1RedemptionsClaimTokenStatusGet200Response(
    @SerialName("status") val status: Status,
    @SerialName("partnerLabel") val partnerLabel: String,
    @SerialName("campaignId") val campaignId: String,
    @SerialName("offerName") val offerName: String,
    @SerialName("creative") val creative: PublisherSdkV1RedemptionsClaimTokenStatusGet200ResponseCreative? = null,
    @SerialName("readyAt") val readyAt: String? = null,
    @SerialName("redeemedAt") val redeemedAt: String? = null,
) {

    /**
     * The custom serializer reads and writes each entry's value, not the entries' SerialName
     * annotations.
     */
    @Serializable(with = StatusSerializer::class)
    enum class Status(val value: String) {
        @SerialName("verifying") verifying("verifying"),
    @SerialName("ready") ready("ready"),
    @SerialName("redeemed") redeemed("redeemed"),
    @SerialName("expired") expired("expired"),
        @SerialName("unknown_default_open_api") unknown_default_open_api("unknown_default_open_api")
    }

    /** Maps unrecognised status strings to [Status.unknown_default_open_api]. */
    object StatusSerializer : KSerializer<Status> {
        /**
         * Reusing the String descriptor makes formats treat the enum as a plain string primitive.
         */
        override val descriptor: SerialDescriptor =
            String.serializer().descriptor

        override fun deserialize(decoder: Decoder): Status {
            val decoded = decoder.decodeSerializableValue(String.serializer())
            // Case-sensitive linear match: "ready" gives ready, while "Ready" or "pending" fall
            // back.
            return Status.entries.firstOrNull { it.value == decoded } ?: Status.unknown_default_open_api
        }

        override fun serialize(encoder: Encoder, value: Status) {
            // A fallback entry re-encodes as its own value; the original input string is not kept.
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }
}

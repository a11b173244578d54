/*
 * Defines the JSON body of a tester reveal post request, with three required fields and two
 * optional ones that default to null. The platform field is read and written as a plain string by
 * a hand-written serializer, so decoding does not fail on platform names outside the enum.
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
 * Tester reveal request.
 *
 * @param userId Publisher's app user ID
 */
@Serializable
data class PublisherSdkV1TesterRevealPostRequest (

    @SerialName(value = "userId")
    val userId: kotlin.String,

    @SerialName(value = "platform")
    val platform: PublisherSdkV1TesterRevealPostRequest.Platform,

    @SerialName(value = "sdkVersion")
    val sdkVersion: kotlin.String,

    @SerialName(value = "appAccountId")
    val appAccountId: kotlin.String? = null,

    @SerialName(value = "deviceModel")
    val deviceModel: kotlin.String? = null

) {


    /**
     *
     * Values: ios,android,unknown_default_open_api
     */
    @Serializable(with = PlatformSerializer::class)
    enum class Platform(val value: kotlin.String) {
        /**
         * Decoding matches on the constructor string, not on these SerialName annotations, so each
         * value must stay unique and equal to its wire form.
         */
        @SerialName(value = "ios") ios("ios"),
        @SerialName(value = "android") android("android"),
        @SerialName(value = "unknown_default_open_api") unknown_default_open_api("unknown_default_open_api");
    }

    /** Custom serializer for [Platform] that routes unknown wire values to [Platform.unknown_default_open_api]. */
    object PlatformSerializer : KSerializer<Platform> {
        /**
         * Borrowing the String descriptor presents Platform as a primitive string, matching what
         * serialize and deserialize exchange.
         */
        override val descriptor: SerialDescriptor = String.serializer().descriptor

        override fun deserialize(decoder: Decoder): Platform {
            val wire = decoder.decodeSerializableValue(String.serializer())
            // Matching is exact and case-sensitive: "ios" gives ios, while "IOS" or "windows" give
            // unknown_default_open_api.
            return Platform.entries.firstOrNull { it.value == wire } ?: Platform.unknown_default_open_api
        }

        override fun serialize(encoder: Encoder, value: Platform) {
            // The fallback entry is written as its own literal string, so an unrecognized platform
            // read earlier is not sent back in its original form.
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }

}

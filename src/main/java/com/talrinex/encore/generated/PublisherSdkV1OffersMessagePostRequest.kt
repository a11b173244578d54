package com.talrinex.encore.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request body for posting a publisher SDK v1 offers message.
 *
 * @property clientId Client identifier.
 * @property chatId Chat identifier.
 * @property attributes Message attributes.
 */
@Serializable
data class PublisherSdkV1OffersMessagePostRequest(
    @SerialName("clientId")
    val clientId: String,
    @SerialName("chatId")
    val chatId: String,
    /* Message attributes. */
    @SerialName("attributes")
    val attributes: PublisherSdkV1OffersMessagePostRequestAttributes,
) {

    /**
     * Prints clientId and chatId in full, so any log of this request shows them.
     */
    override fun toString(): String = buildString {
        append("PublisherSdkV1OffersMessagePostRequest").append("(")
        append("clientId=").append(clientId)
        append(", ").append("chatId=").append(chatId)
        append(", ").append("attributes=").append(attributes)
        append(")")
    }

    /**
     * Hashes the same three fields that equals compares, in order, with multiplier 31. A field
     * added to equals but not here, or the reverse, breaks HashMap and HashSet lookups.
     */
    override fun hashCode(): Int {
        var result = clientId.hashCode()
        result = 31 * result + chatId.hashCode()
        result = 31 * result + attributes.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PublisherSdkV1OffersMessagePostRequest) return false
        if (clientId != other.clientId) return false
        if (chatId != other.chatId) return false
        if (attributes != other.attributes) return false
        return true
    }
}

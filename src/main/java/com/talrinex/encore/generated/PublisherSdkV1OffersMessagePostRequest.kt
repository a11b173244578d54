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
)

package com.talrinex.encore.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response for message offers
 * @param success Whether the request was successful
 */
@Serializable
data class PublisherSdkV1OffersMessagePost200Response(
	@SerialName("success")
	val success: Boolean,
	@SerialName("offer")
	val offer: PublisherSdkV1OffersMessagePost200ResponseOffer? = null,
)

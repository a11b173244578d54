/*
 * Serializable request body recording when an offer impression was delivered and, optionally, when
 * it was read.
 */
package com.talrinex.encore.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * deliveredTimestamp is required when decoding; readTimestamp may be omitted and then becomes
 * null.
 */
@Serializable
data class PublisherSdkV1OffersImpressionsImpressionUidDeliveredPostRequest(
	@SerialName("deliveredTimestamp")
	val deliveredTimestamp: Int,
	@SerialName("readTimestamp")
	val readTimestamp: Int? = null,
)

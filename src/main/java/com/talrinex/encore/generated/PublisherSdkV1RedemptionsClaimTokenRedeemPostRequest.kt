/*
 * Serializable request body carrying an optional deviceId field, which defaults to null when the
 * caller supplies none.
 */
package com.talrinex.encore.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PublisherSdkV1RedemptionsClaimTokenRedeemPostRequest(
    @SerialName("deviceId") val deviceId: String? = null,
)

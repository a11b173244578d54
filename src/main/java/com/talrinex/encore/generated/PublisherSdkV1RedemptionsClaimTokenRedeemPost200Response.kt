/*
 * Maps a JSON object with the keys ok and redeemedAt onto a Boolean and a String.
 */
package com.talrinex.encore.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Neither property has a default, so decoding fails if either key is missing.
 */
@Serializable
public data class PublisherSdkV1RedemptionsClaimTokenRedeemPost200Response(
    @SerialName("ok")
    public val ok: Boolean,
    @SerialName("redeemedAt")
    public val redeemedAt: String,
)

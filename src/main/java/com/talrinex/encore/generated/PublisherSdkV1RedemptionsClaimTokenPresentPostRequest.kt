/*
 * Serializable request body that sends one required device identifier as the JSON key deviceId.
 */
package com.talrinex.encore.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class PublisherSdkV1RedemptionsClaimTokenPresentPostRequest(
    @SerialName("deviceId")
    public val deviceId: String,
)

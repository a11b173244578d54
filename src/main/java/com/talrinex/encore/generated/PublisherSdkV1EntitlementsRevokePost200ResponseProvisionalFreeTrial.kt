package com.talrinex.encore.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Free-trial part of a revoke response. No field of it is read by the SDK; unknown keys are
 * ignored and an absent expiresAt decodes as null.
 */
@Serializable
data class PublisherSdkV1EntitlementsRevokePost200ResponseProvisionalFreeTrial(
    @SerialName("expiresAt") val expiresAt: String? = null
)

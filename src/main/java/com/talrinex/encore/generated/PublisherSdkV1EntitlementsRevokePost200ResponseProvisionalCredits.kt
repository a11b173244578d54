/*
 * Models the provisional credits in a revoke response, where a missing expiresAt key decodes to
 * null.
 */
package com.talrinex.encore.generated

import java.math.BigDecimal
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PublisherSdkV1EntitlementsRevokePost200ResponseProvisionalCredits(
    @SerialName("totalAmount") @Contextual val totalAmount: BigDecimal,
    @SerialName("expiresAt") val expiresAt: String? = null
)

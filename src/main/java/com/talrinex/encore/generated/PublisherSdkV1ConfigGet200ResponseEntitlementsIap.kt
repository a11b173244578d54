package com.talrinex.encore.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * IAP entitlement metadata.
 */
@Serializable
data class PublisherSdkV1ConfigGet200ResponseEntitlementsIap (
    @SerialName(value = "productId") val productId: kotlin.String,
    @SerialName(value = "offerId") val offerId: kotlin.String? = null,
    @SerialName(value = "basePlanId") val basePlanId: kotlin.String? = null,
    @SerialName(value = "premiumTierName") val premiumTierName: kotlin.String? = null,

)

package com.talrinex.encore

/**
 * Current IAP entitlement state.
 */
data class IapEntitlement(
    val productId: String,
    val offerId: String? = null,
    val basePlanId: String? = null
)

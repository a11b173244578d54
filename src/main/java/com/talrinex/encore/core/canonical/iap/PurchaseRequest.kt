package com.talrinex.encore.core.canonical.iap

/**
 * A request to buy a product. [productId] is the platform product identifier;
 * [basePlanId] selects the base plan and [promoOfferId] a targeted offer.
 */
data class PurchaseRequest(
    val productId: String,
    val placementId: String?,
    val promoOfferId: String? = null,
    /** The base plan to purchase, if any. */
    val basePlanId: String? = null,
)

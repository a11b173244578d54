package com.talrinex.encore.core.infrastructure.billing

/**
 * A completed billing purchase as plain values.
 *
 * - [productId] is the purchased product id.
 * - [purchaseToken] is the purchase token.
 * - [orderId] is the order id, if any.
 */
data class BillingPurchaseResult(
    val productId: String,
    val purchaseToken: String,
    val orderId: String?,
)

package com.talrinex.internal

/**
 * Internal purchase record that keeps only the purchase token.
 */
internal data class EncorePurchase(
    val purchaseToken: String
)

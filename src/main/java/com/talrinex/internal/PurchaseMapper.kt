package com.talrinex.internal

import com.android.billingclient.api.Purchase
import com.talrinex.encore.core.infrastructure.billing.BillingPurchaseResult

/**
 * Converts both billing Purchase objects and BillingPurchaseResult values into EncorePurchase,
 * copying the purchase token and dropping every other field.
 */
internal object PurchaseMapper {

    fun fromPurchase(purchase: Purchase): EncorePurchase {
        return EncorePurchase(purchaseToken = purchase.purchaseToken)
    }

    fun fromBillingResult(result: BillingPurchaseResult): EncorePurchase {
        return EncorePurchase(purchaseToken = result.purchaseToken)
    }
}

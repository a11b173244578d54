package com.talrinex.internal

import android.content.Context
import com.android.billingclient.api.BillingClient

/**
 * Builds the default [BillingClient] with pending purchases enabled.
 */
class ReconcileBillingClientFactory : (Context) -> BillingClient {
    /**
     * Every client built here sends purchase updates to the one shared ActivePurchasesQuery
     * listener.
     */
    override fun invoke(context: Context): BillingClient =
        BillingClient.newBuilder(context)
            .enablePendingPurchases()
            .setListener(ActivePurchasesQuery.purchasesUpdatedListener)
            .build()
}

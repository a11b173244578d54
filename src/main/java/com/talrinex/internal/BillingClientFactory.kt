/*
 * Builds a Play Billing client for an activity, with the given listener receiving purchase updates
 * and pending purchases enabled; exposed as a plain function type so callers can swap in another
 * factory.
 */
package com.talrinex.internal

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesUpdatedListener

class BillingClientFactory : (Activity, PurchasesUpdatedListener) -> BillingClient {
    override operator fun invoke(activity: Activity, listener: PurchasesUpdatedListener): BillingClient {
        return BillingClient.newBuilder(activity)
            .setListener(listener)
            .enablePendingPurchases()
            .build()
    }
}

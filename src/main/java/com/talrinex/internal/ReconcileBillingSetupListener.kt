/*
 * Turns BillingClient setup callbacks into the outcome of a CompletableDeferred, so a coroutine
 * awaiting it either resumes or throws.
 */
package com.talrinex.internal

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.CompletableDeferred

class ReconcileBillingSetupListener(
    private val setupDeferred: CompletableDeferred<Unit>,
) : BillingClientStateListener {
    override fun onBillingSetupFinished(result: BillingResult) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            setupDeferred.complete(Unit)
        } else {
            // Any response code other than OK fails the deferred, with that code in the message.
            setupDeferred.completeExceptionally(
                IllegalStateException("BillingClient setup failed: ${result.responseCode}"),
            )
        }
    }

    override fun onBillingServiceDisconnected() {
        // Only a disconnect before setup finishes fails the deferred; a later disconnect leaves
        // the earlier result in place.
        if (!setupDeferred.isCompleted) {
            setupDeferred.completeExceptionally(
                IllegalStateException("BillingClient disconnected before setup"),
            )
        }
    }
}

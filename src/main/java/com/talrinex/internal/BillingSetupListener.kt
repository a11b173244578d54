/*
 * Turns the billing client's connection callbacks into the outcome of one CompletableDeferred, so
 * code awaiting setup resumes normally on an OK response and fails with BillingConnectionException
 * otherwise.
 */
package com.talrinex.internal

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.CompletableDeferred

class BillingSetupListener(
    private val setupDeferred: CompletableDeferred<Unit>
) : BillingClientStateListener {

    override fun onBillingSetupFinished(result: BillingResult) {
        EncoreLog.debug("[Billing] onBillingSetupFinished: code=${result.responseCode}, message=${result.debugMessage}")
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            setupDeferred.complete(Unit)
        } else {
            setupDeferred.completeExceptionally(
                BillingConnectionException()
            )
        }
    }

    override fun onBillingServiceDisconnected() {
        EncoreLog.warn("[Billing] onBillingServiceDisconnected")
        // A deferred completes only once, so a disconnect after setup already succeeded or failed
        // leaves that outcome unchanged; it only fails a setup that is still pending.
        if (!setupDeferred.isCompleted) {
            setupDeferred.completeExceptionally(
                BillingConnectionException()
            )
        }
    }
}

/*
 * A coroutine block that starts the Play Billing purchase flow and fails the shared deferred only
 * when the launch itself is rejected.
 */
package com.talrinex.internal

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

internal class LaunchBillingFlowLambda(
    private val client: BillingClient,
    private val activity: Activity,
    private val params: BillingFlowParams,
    private val deferred: CompletableDeferred<PurchaseResult>,
    private val productId: String,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = client.launchBillingFlow(activity, params)
        EncoreLog.debug("[Billing] launchBillingFlow responseCode=${result.responseCode}, message=${result.debugMessage}")
        // When the launch returns OK, this code leaves the deferred incomplete, so another
        // component must complete it with the purchase result.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            deferred.completeExceptionally(PurchaseFailedException(productId, result.responseCode))
        }
    }
}

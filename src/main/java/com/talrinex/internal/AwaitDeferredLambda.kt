/*
 * Suspends until the purchase deferred completes, discarding its value; if it completed
 * exceptionally, await rethrows that exception.
 */
package com.talrinex.internal

import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CompletableDeferred

internal class AwaitDeferredLambda(
    private val deferred: CompletableDeferred<Purchase?>
) : suspend () -> Unit {
    override suspend fun invoke() {
        deferred.await()
    }
}

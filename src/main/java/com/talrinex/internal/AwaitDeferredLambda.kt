package com.talrinex.internal

import kotlinx.coroutines.CompletableDeferred

/**
 * Suspends until the purchase deferred completes, and rethrows if it completed exceptionally.
 */
internal class AwaitDeferredLambda(
    private val deferred: CompletableDeferred<PurchaseResult>
) : suspend () -> Unit {
    override suspend fun invoke() {
        deferred.await()
    }
}

/*
 * Suspends the caller until the setup deferred completes, rethrowing its failure if it failed.
 */
package com.talrinex.internal

import kotlinx.coroutines.CompletableDeferred

internal class SetupAwaiter(
    private val deferred: CompletableDeferred<Unit>,
) {
    suspend fun awaitSetup() {
        deferred.await()
    }
}

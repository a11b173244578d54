/*
 * Suspends the caller until a shared CompletableDeferred completes, rethrowing its failure if it
 * completed exceptionally.
 */
package com.talrinex.internal

import kotlinx.coroutines.CompletableDeferred

internal class CompletionAwaiter(
    private val deferred: CompletableDeferred<Unit>
) {
    suspend operator fun invoke() {
        deferred.await()
    }
}

/*
 * Suspends until the wrapped CompletableDeferred completes, then returns its value or rethrows its
 * failure.
 */
package com.talrinex.internal

import kotlinx.coroutines.CompletableDeferred

/**
 * Awaits a [CompletableDeferred]'s value.
 */
class DeferredAwaitAction(
    private val deferred: CompletableDeferred<Any?>,
) {
    suspend fun await(): Any? = deferred.await()
}

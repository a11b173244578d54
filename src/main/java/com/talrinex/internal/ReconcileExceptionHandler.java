/*
 * Coroutine exception handler for reconcile work, registered under the given context key, that
 * turns any uncaught throwable into a warning tagged [Reconcile].
 */
package com.talrinex.internal;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ReconcileExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public ReconcileExceptionHandler(CoroutineExceptionHandler.Key key) {
        super(key);
    }

    /**
     * Logs only the message, dropping the stack trace; a null message prints as "null".
     */
    public final void handleException(CoroutineContext coroutineContext, Throwable throwable) {
        EncoreLog.warn("[Reconcile] Uncaught: " + throwable.getMessage());
    }
}

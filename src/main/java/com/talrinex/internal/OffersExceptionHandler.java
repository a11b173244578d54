/*
 * Coroutine exception handler for offers work, registered under the given context key, that
 * reports uncaught throwables as a warning tagged [Offers].
 */
package com.talrinex.internal;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class OffersExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public OffersExceptionHandler(CoroutineExceptionHandler.Key key) {
        super(key);
    }

    /**
     * Only the message is kept, so the stack trace is lost, and a null message prints as "null".
     */
    public final void handleException(CoroutineContext coroutineContext, Throwable throwable) {
        EncoreLog.warn("[Offers] Uncaught: " + throwable.getMessage());
    }
}

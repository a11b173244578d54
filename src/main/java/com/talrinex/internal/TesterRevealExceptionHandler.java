/*
 * Coroutine exception handler for tester-reveal work, registered under the given context key, that
 * turns any uncaught throwable into a warning tagged [TESTER-REVEAL].
 */
package com.talrinex.internal;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class TesterRevealExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public TesterRevealExceptionHandler(CoroutineExceptionHandler.Key key) {
        super(key);
    }

    /**
     * Logs only the message, without the stack trace; a null message prints as "null".
     */
    public final void handleException(CoroutineContext coroutineContext, Throwable throwable) {
        EncoreLog.warn("[TESTER-REVEAL] Uncaught: " + throwable.getMessage());
    }
}

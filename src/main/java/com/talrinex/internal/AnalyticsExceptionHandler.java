/*
 * Coroutine exception handler for analytics work, installed in a coroutine context under the key
 * passed to the constructor, that turns any uncaught throwable into a warning log line.
 */
package com.talrinex.internal;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class AnalyticsExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public AnalyticsExceptionHandler(CoroutineExceptionHandler.Key key) {
        super(key);
    }

    /**
     * Only the message is logged: the stack trace and context are dropped, and a null message
     * prints as "null".
     */
    public final void handleException(CoroutineContext coroutineContext, Throwable throwable) {
        EncoreLog.warn("[Analytics] Uncaught: " + throwable.getMessage());
    }
}

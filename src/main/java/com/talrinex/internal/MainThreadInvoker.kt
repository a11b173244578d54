package com.talrinex.internal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs [CallbackInvoker] for [callbackName] on the immediate main dispatcher. */
internal suspend fun invokeOnMain(
    callbackName: String,
    callback: suspend () -> Unit,
) {
    // Main.immediate runs the callback without re-dispatching when already on the main thread.
    withContext(Dispatchers.Main.immediate) {
        CallbackInvoker(callbackName, callback).invoke()
    }
}

/*
 * Runs a host callback only while ActivityTracker has a current Activity, otherwise dropping it,
 * and logs rather than rethrows any failure from it.
 */
package com.talrinex.internal

class CallbackInvoker(
    private val callbackName: String,
    private val callback: suspend () -> Unit,
) {
    suspend fun invoke() {
        if (ActivityTracker.currentActivity == null) {
            EncoreLog.debug("[Callback] No foreground Activity — dropping '$callbackName'")
            return
        }
        runCatching {
            callback()
        }.onFailure {
            EncoreLog.warn("[Callback] host '$callbackName' threw: ${it.message}")
        }
    }
}

package com.talrinex.internal

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.talrinex.encore.Encore
import com.talrinex.encore.core.infrastructure.logging.LogLevel
import kotlinx.coroutines.CompletableDeferred

/**
 * Turns billing setup callbacks into a single completion of setupDeferred.
 */
class BillingSetupListener(
    private val setupDeferred: CompletableDeferred<Unit>
) : BillingClientStateListener {

    override fun onBillingSetupFinished(result: BillingResult) {
        EncoreLog.debug("[Billing] onBillingSetupFinished: code=${result.responseCode}, message=${result.debugMessage}")
        // Any response other than OK fails setup with BillingConnectionException.
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            setupDeferred.complete(Unit)
        } else {
            setupDeferred.completeExceptionally(
                BillingConnectionException()
            )
        }
    }

    override fun onBillingServiceDisconnected() {
        val message = "[Billing] onBillingServiceDisconnected"
        val level = LogLevel.WARN
        // Logs only when the configured level's ordinal is at or above WARN's.
        if (Encore.logLevel.ordinal >= level.ordinal) {
            when (level) {
                LogLevel.DEBUG -> Log.d("Encore", message)
                LogLevel.INFO -> Log.i("Encore", message)
                LogLevel.WARN -> Log.w("Encore", message)
                LogLevel.ERROR -> Log.e("Encore", message)
                else -> Unit
            }
        }
        // A disconnect after setup already succeeded or failed leaves the result unchanged. Only a
        // still-pending setup is failed here.
        if (!setupDeferred.isCompleted) {
            setupDeferred.completeExceptionally(
                BillingConnectionException()
            )
        }
    }
}

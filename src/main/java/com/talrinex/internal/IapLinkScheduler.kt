/*
 * Schedules one background link job per purchase through WorkManager. The account id and purchase
 * token go into the worker's input data, and the job waits for a connected network. The work is
 * named by the token-derived key, so repeated calls for the same purchase collapse into a single
 * job.
 */
package com.talrinex.internal

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.talrinex.encore.features.iaplinks.IapLinkWorker
import java.util.concurrent.TimeUnit

internal class IapLinkScheduler(private val context: Context) {

    fun enqueue(purchase: EncorePurchase, appAccountId: String) {
        val inputData = Data.Builder()
            .putString(IapLinkWorker.KEY_APP_TRANSACTION_ID, appAccountId)
            .putString(IapLinkWorker.KEY_ORIGINAL_TRANSACTION_ID, purchase.purchaseToken)
            .build()

        // When the worker asks for a retry, the wait grows exponentially, starting from 10
        // seconds.
        val workRequest = OneTimeWorkRequest.Builder(IapLinkWorker::class.java)
            .setInputData(inputData)
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .setBackoffCriteria(
                BackoffPolicy.EXPONENTIAL,
                10,
                TimeUnit.SECONDS,
            )
            .build()

        val uniqueKey = IapLinkKeys.iapLinkKey(purchase.purchaseToken)
        try {
            // With KEEP, if work under this key is still pending or running, the new request is
            // discarded rather than replacing it; the application context avoids holding a
            // shorter-lived one.
            WorkManager.getInstance(context.applicationContext).enqueueUniqueWork(
                uniqueKey,
                ExistingWorkPolicy.KEEP,
                workRequest,
            )
            EncoreLog.debug("[Reconcile] Enqueued $uniqueKey")
        } catch (e: Exception) {
            // Failures are only logged, so callers never see an exception and the link is simply
            // not scheduled.
            EncoreLog.warn("[Reconcile] WorkManager enqueue failed: ${e.message}")
        }
    }
}

package com.talrinex.encore.features.iaplinks

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.talrinex.encore.Encore
import com.talrinex.encore.core.canonical.error.EncoreError
import com.talrinex.internal.EncoreLog
import com.talrinex.internal.IapLinkStatusMapper

/**
 * Background work that links an `(appTransactionId, originalTransactionId)` pair through the
 * SDK's IAP links client.
 *
 * # Results
 * - `failure` if a required input is missing or blank.
 * - `retry` if the SDK isn't configured yet.
 * - `success` once the link request returns.
 * - HTTP and API errors map to a result by their status.
 * - `retry` for network and other unexpected errors.
 *
 * # Required input data keys
 * - "appTransactionId"
 * - "originalTransactionId"
 */
internal class IapLinkWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {

    companion object {
        const val KEY_APP_TRANSACTION_ID = "appTransactionId"
        const val KEY_ORIGINAL_TRANSACTION_ID = "originalTransactionId"
    }

    override suspend fun doWork(): Result {
        val appTransactionId = inputData.getString(KEY_APP_TRANSACTION_ID)
        val originalTransactionId = inputData.getString(KEY_ORIGINAL_TRANSACTION_ID)

        // Blank ids can never succeed, so this returns failure instead of retry, which would keep
        // rescheduling a job that cannot work.
        if (appTransactionId.isNullOrBlank() || originalTransactionId.isNullOrBlank()) {
            EncoreLog.warn("[IapLinkWorker] Missing required input — failing without retry")
            return Result.failure()
        }

        // Services stay null until the SDK is configured; retry lets WorkManager run this again
        // later.
        val services = Encore.services ?: run {
            EncoreLog.debug("[IapLinkWorker] SDK not configured yet — retrying")
            return Result.retry()
        }

        return try {
            services.iapLinksClient.requestIapLinks(
                appTransactionId = appTransactionId,
                originalTransactionId = originalTransactionId,
            )
            // Only the first 20 characters of the token are logged.
            EncoreLog.info("[IapLinkWorker] Linked token=${originalTransactionId.take(20)}...")
            Result.success()
        } catch (e: EncoreError.Protocol.Http) {
            IapLinkStatusMapper.resultForStatus(e.status, e.body ?: "")
        } catch (e: EncoreError.Protocol.Api) {
            IapLinkStatusMapper.resultForStatus(e.status, e.message)
        } catch (e: EncoreError.Transport.Network) {
            EncoreLog.debug("[IapLinkWorker] Network error — retrying: ${e.message}")
            Result.retry()
        } catch (e: Exception) {
            EncoreLog.warn("[IapLinkWorker] Unexpected error — retrying: ${e.message}")
            Result.retry()
        }
    }

}

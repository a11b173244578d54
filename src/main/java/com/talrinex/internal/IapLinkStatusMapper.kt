/*
 * Turns an HTTP status from the link call into a WorkManager result. For example, 503 retries and
 * 404 fails for good, and 200 or any other status outside 400–599 also retries. Each branch logs
 * the status and detail.
 */
package com.talrinex.internal

import androidx.work.ListenableWorker

internal object IapLinkStatusMapper {
    fun resultForStatus(statusCode: Int, detail: String): ListenableWorker.Result = when (statusCode) {
        in 500..599 -> {
            EncoreLog.debug("[IapLinkWorker] $statusCode from server — retrying: $detail")
            ListenableWorker.Result.retry()
        }
        in 400..499 -> {
            EncoreLog.warn("[IapLinkWorker] $statusCode (terminal) — failing: $detail")
            ListenableWorker.Result.failure()
        }
        else -> {
            EncoreLog.debug("[IapLinkWorker] Unexpected status $statusCode — retrying: $detail")
            ListenableWorker.Result.retry()
        }
    }
}

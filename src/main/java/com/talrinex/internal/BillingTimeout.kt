/*
 * Bounds a billing wait at 5000 ms, logging the operation name and turning a timeout into
 * BillingConnectionException.
 */
package com.talrinex.internal

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

private const val BILLING_TIMEOUT_MS = 5000L

/**
 * Runs [block] with a timeout; on timeout logs a warning and throws [BillingConnectionException].
 */
@Suppress("TooGenericExceptionCaught")
internal suspend fun <T> withBillingTimeout(
    opName: String,
    block: suspend () -> T,
): T {
    return try {
        withTimeout(BILLING_TIMEOUT_MS) {
            block()
        }
    } catch (@Suppress("SwallowedException") e: TimeoutCancellationException) {
        EncoreLog.warn(
            "[Billing] '$opName' timed out after ${BILLING_TIMEOUT_MS}ms — " +
                "Play Services may be unresponsive. Surfacing BillingError.NotConnected.",
        )
        // Only timeouts are converted, and other exceptions from block pass through unchanged.
        throw BillingConnectionException()
    }
}

package com.talrinex.internal

import com.talrinex.encore.core.canonical.error.EncoreError
import com.talrinex.encore.generated.PublisherSdkV1TransactionsPost200Response
import com.talrinex.encore.generated.PublisherSdkV1TransactionsPostRequest

/**
 * Transaction registration against the publisher backend.
 *
 * Sends a POST to the "transactions" endpoint and turns a failed response
 * into an [EncoreError].
 */
internal class TransactionStarter(private val client: ApiClient) {

    /**
     * Register a new transaction with the publisher backend.
     *
     * Returns the transaction ID string on success. Throws [EncoreError] on failure.
     */
    // Throws: EncoreError (API failure, or backend did not return a transaction ID)
    suspend fun startTransaction(userId: String, campaignId: String): String {
        // The ID is returned only when the backend reports success and supplies one; otherwise an
        // exception is thrown.
        EncoreLog.debug("[Transactions] Starting transaction for campaign: $campaignId")

        // Arguments are positional here: campaignId comes first, then userId.
        val request = PublisherSdkV1TransactionsPostRequest(campaignId, userId)
        // The timeout is 5000 ms, which is 5 seconds.
        val response: PublisherSdkV1TransactionsPost200Response = client.sendJsonRequest(
            path = "transactions",
            method = "POST",
            body = request,
            requestSerializer = PublisherSdkV1TransactionsPostRequest.serializer(),
            responseSerializer = PublisherSdkV1TransactionsPost200Response.serializer(),
            timeoutMs = 5000
        )

        val txnId = if (response.success && response.transactionId != null) {
            response.transactionId.toString()
        } else {
            // The status is always reported as 400, whatever the backend sent; the backend's error
            // text is used when present.
            throw EncoreError.Protocol.Api(400, "transaction_failed", response.error ?: "Failed to start transaction")
        }

        EncoreLog.info("[Transactions] Transaction started: $txnId")
        return txnId
    }
}

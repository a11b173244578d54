/*
 * Sends a pair of transaction IDs to the backend's iap-links endpoint through the shared
 * ApiClient, and uses the decoded reply only to decide whether to log a warning.
 */
package com.talrinex.internal

import com.talrinex.encore.generated.PublisherSdkV1IapLinksPost200Response
import com.talrinex.encore.generated.PublisherSdkV1IapLinksPostRequest

internal class IapLinksClient(private val client: ApiClient) {

    /** Posts the IAP link request; a success=false response only surfaces as a warning log. */
    suspend fun requestIapLinks(appTransactionId: String, originalTransactionId: String) {
        val request = PublisherSdkV1IapLinksPostRequest(appTransactionId, originalTransactionId)
        // The call waits up to 15 000 ms, and nothing is returned to the caller, so the reply only
        // feeds the success check below.
        val response = client.sendJsonRequest(
            path = "iap-links",
            method = "POST",
            body = request,
            requestSerializer = PublisherSdkV1IapLinksPostRequest.serializer(),
            responseSerializer = PublisherSdkV1IapLinksPost200Response.serializer(),
            timeoutMs = 15_000,
        )
        if (!response.success) {
            EncoreLog.warn("[IAPLinks] Backend returned success=false")
        }
    }
}

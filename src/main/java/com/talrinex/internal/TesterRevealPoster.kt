/*
 * Sends one TesterRevealRequest to the tester-reveal path through the given ApiClient and logs the
 * request's userId once the send returns.
 */
package com.talrinex.internal

/**
 * Best-effort POST of [TesterRevealRequest] to the backend. Failures are logged, not thrown.
 */
internal class TesterRevealPoster(private val client: ApiClient) {

    suspend fun postReveal(request: TesterRevealRequest) {
        try {
            client.sendBody(
                path = "tester-reveal",
                body = request,
                serializer = TesterRevealRequest.serializer(),
            )
            EncoreLog.info("[TESTER-REVEAL] Posted reveal for userId=${request.userId}")
        } catch (error: Exception) {
            // Any Exception from sendBody ends here and only its message is logged, so the stack
            // trace is dropped.
            EncoreLog.warn("[TESTER-REVEAL] Failed to post reveal: ${error.message}")
        }
    }
}

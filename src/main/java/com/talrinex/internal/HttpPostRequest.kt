/*
 * Sends a POST through ApiClient.execute with the stored body, serializer, headers, query
 * parameters and timeouts.
 */
package com.talrinex.internal

import kotlinx.serialization.SerializationStrategy

/**
 * POST request whose response is not used.
 */
internal class HttpPostRequest(
    private val client: ApiClient,
    private val path: String,
    private val body: Any?,
    private val serializer: SerializationStrategy<Any?>,
    private val headers: Map<String, String>,
    private val queryParams: Map<String, String>,
    private val connectTimeout: Int?,
    private val readTimeout: Int?,
) {
    fun post() {
        // Only the returned response is discarded; anything execute throws still propagates to the
        // caller.
        client.execute(path, "POST", body, serializer, headers, queryParams, connectTimeout, readTimeout)
    }
}

/*
 * Performs one request through ApiClient.execute using the stored arguments, then decodes the body
 * text with the client's Json and responseSerializer. An empty body and a parse failure both
 * surface as EncoreError.Protocol.Decoding.
 */
package com.talrinex.internal

import com.talrinex.encore.core.canonical.error.EncoreError
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy

/**
 * Executes a request and decodes the response body with [responseSerializer].
 */
internal class HttpDecodeRequest(
    private val client: ApiClient,
    private val path: String,
    private val method: String,
    private val body: Any?,
    private val requestSerializer: SerializationStrategy<Any?>,
    private val headers: Map<String, String>,
    private val queryParams: Map<String, String>,
    private val connectTimeout: Int?,
    private val readTimeout: Int?,
    private val responseSerializer: KSerializer<Any?>,
) {
    fun decode(): Any? {
        // Exceptions thrown by execute itself sit outside the try below, so they reach the caller
        // unwrapped.
        val response = client.execute(path, method, body, requestSerializer, headers, queryParams, connectTimeout, readTimeout)
        val data = response.body
        // A missing or empty body is reported as a decoding error.
        if (data == null || data.isEmpty()) {
            throw EncoreError.Protocol.Decoding(IllegalStateException("Empty response body"))
        }
        return try {
            client.json.decodeFromString(responseSerializer, data)
        } catch (e: EncoreError) {
            throw e
        } catch (e: Exception) {
            // Any other failure, such as a kotlinx.serialization error for malformed JSON, is
            // logged and then wrapped.
            com.talrinex.internal.EncoreLog.debug("[HTTP] Decoding error: ${e.message}")
            throw EncoreError.Protocol.Decoding(e)
        }
    }
}

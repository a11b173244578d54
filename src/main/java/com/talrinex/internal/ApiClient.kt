/*
 * Sends JSON requests to baseUrl and maps every failure onto EncoreError. execute builds the URL,
 * encodes the body, merges headers and calls HttpClient. A transport exception becomes
 * Transport.Network. A non-successful response becomes Protocol.Api when its body parses as an
 * ErrorResponse, and Protocol.Http otherwise. executeRequest and executeNoDecode move execute onto
 * Dispatchers.IO. The typed sendJsonRequest and sendBody wrappers cast their serializers to Any
 * and forward to those two.
 */
package com.talrinex.internal

import com.talrinex.encore.core.canonical.dto.ErrorDto
import com.talrinex.encore.core.canonical.error.EncoreError
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

/**
 * Pure HTTP transport. Performs JSON serialization/deserialization,
 * Dispatchers.IO dispatch, URL construction, and error mapping.
 * Accepts KSerializer directly.
 */
@Suppress("TooGenericExceptionCaught", "SwallowedException")
internal class ApiClient(
    private val baseUrl: String,
    private val defaultHeaders: Map<String, String>,
    internal val json: Json,
) {
    /**
     * One HttpClient instance is shared by every request made through this client.
     */
    private val transport = HttpClient()

    suspend fun executeRequest(
        path: String,
        method: String,
        requestBody: Any? = null,
        requestBodySerializer: KSerializer<Any>? = null,
        queryParams: Map<String, String?> = emptyMap(),
        headers: Map<String, String> = emptyMap(),
        responseSerializer: KSerializer<Any>,
        timeoutMs: Int? = null,
    ): Any? = withContext(Dispatchers.IO) {
        // The connect timeout is left to the transport, and timeoutMs only overrides the read
        // timeout.
        val response = execute(
            path = path,
            method = method,
            body = requestBody,
            bodySerializer = requestBodySerializer,
            queryParams = queryParams,
            headers = headers,
            connectTimeoutMs = null,
            readTimeoutMs = timeoutMs,
        )
        try {
            // A null body goes through the same decode path as empty text, so its failure surfaces
            // as a Decoding error.
            val responseText = response.body ?: ""
            json.decodeFromString(responseSerializer, responseText)
        } catch (e: EncoreError) {
            // Errors that are already EncoreError pass through unwrapped instead of being turned
            // into Decoding.
            throw e
        } catch (e: Exception) {
            throw EncoreError.Protocol.Decoding(e)
        }
    }

    suspend fun executeNoDecode(
        path: String,
        body: Any? = null,
        bodySerializer: KSerializer<Any>? = null,
    ) {
        withContext(Dispatchers.IO) {
            // Always a POST with no query, extra headers or timeouts, and the response is dropped
            // once execute has checked its status.
            execute(path, "POST", body, bodySerializer)
        }
    }

    /**
     * Typed form of [executeRequest]: sends [body] with [requestSerializer] and decodes the
     * response with [responseSerializer].
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> sendJsonRequest(
        path: String,
        method: String,
        body: Any? = null,
        requestSerializer: KSerializer<*>? = null,
        responseSerializer: KSerializer<T>,
        queryParams: Map<String, String?> = emptyMap(),
        timeoutMs: Int? = null,
    ): T = executeRequest(
        path = path,
        method = method,
        requestBody = body,
        requestBodySerializer = requestSerializer as KSerializer<Any>?,
        queryParams = queryParams,
        responseSerializer = responseSerializer as KSerializer<Any>,
        timeoutMs = timeoutMs,
    ) as T

    /** Typed form of [executeNoDecode]: POSTs [body] and ignores the response. */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> sendBody(path: String, body: T, serializer: KSerializer<T>) =
        executeNoDecode(path, body, serializer as KSerializer<Any>)

    /**
     * Executes an HTTP request and returns the raw response.
     * Accepts SerializationStrategy directly.
     */
    fun execute(
        path: String,
        method: String,
        body: Any? = null,
        bodySerializer: SerializationStrategy<Any>? = null,
        queryParams: Map<String, String?> = emptyMap(),
        headers: Map<String, String> = emptyMap(),
        connectTimeoutMs: Int? = null,
        readTimeoutMs: Int? = null,
    ): HttpResponse {
        val urlString = buildUrl(path, queryParams)

        val bodyString = if (body != null) {
            if (bodySerializer == null) {
                // A body without a serializer fails before any network call and is reported as a
                // Decoding error.
                throw EncoreError.Protocol.Decoding(
                    IllegalArgumentException("bodySerializer required when body is provided"),
                )
            }
            @Suppress("TooGenericExceptionCaught")
            try {
                json.encodeToString(bodySerializer, body)
            } catch (e: Exception) {
                // Encoding failures are also reported as Decoding, so callers see one error type
                // for serialization problems in both directions.
                throw EncoreError.Protocol.Decoding(e)
            }
        } else {
            null
        }

        // Later puts win, so defaultHeaders can replace Content-Type and per-call headers override
        // both; for example, a call header Content-Type text/plain is the one sent.
        val allHeaders = buildMap {
            put("Content-Type", "application/json")
            putAll(defaultHeaders)
            putAll(headers)
        }

        // Only the method and path are logged, never the query string, headers or body.
        EncoreLog.debug("[HTTP] $method $path")

        val response = try {
            transport.execute(
                url = urlString,
                method = method,
                headers = allHeaders,
                body = bodyString,
                connectTimeoutOverride = connectTimeoutMs,
                readTimeoutOverride = readTimeoutMs,
            )
        } catch (e: Exception) {
            // Every exception from the transport is wrapped as Network, whatever its cause.
            throw EncoreError.Transport.Network(e)
        }

        if (!response.isSuccessful) {
            if (response.body != null) {
                // Tries to read a structured API error first, and any parse failure falls through
                // to the generic Http error carrying the raw body.
                try {
                    val errorResponse = json.decodeFromString(
                        ErrorDto.ErrorResponse.serializer(),
                        response.body,
                    )
                    throw EncoreError.Protocol.Api(
                        status = response.code,
                        code = errorResponse.code,
                        message = errorResponse.error,
                    )
                } catch (e: EncoreError) {
                    // The Api error thrown just above lands here, and without this rethrow the
                    // generic catch below would swallow it.
                    throw e
                } catch (e: Exception) {
                    // Fall through to generic HTTP error
                }
            }
            // Reached when the body is null or does not parse as an ErrorResponse.
            throw EncoreError.Protocol.Http(
                status = response.code,
                body = response.body,
            )
        }

        return response
    }

    private fun buildUrl(
        path: String,
        queryParams: Map<String, String?>,
    ): String {
        // A path such as v1/items gets a slash inserted, while /v1/items is appended as is.
        val separator = if (path.startsWith("/")) "" else "/"
        val baseUrlWithPath = "$baseUrl$separator$path"

        // An empty map, or one whose values are all null, produces no question mark at all.
        if (queryParams.values.all { it == null }) return baseUrlWithPath

        // Null values are dropped before indexing, and keys and values are form-encoded as UTF-8.
        // For example, a=1, b=null, c="x y" becomes a=1&c=x+y.
        val queryString = queryParams
            .filterValues { it != null }
            .entries
            .mapIndexed { index, (key, value) ->
                val encodedKey = URLEncoder.encode(key, "UTF-8")
                val encodedValue = URLEncoder.encode(value, "UTF-8")
                // The index counts kept pairs only, so the first surviving pair never gets a
                // leading ampersand.
                val prefix = if (index == 0) "" else "&"
                "$prefix$encodedKey=$encodedValue"
            }
            .joinToString("")

        return "$baseUrlWithPath?$queryString"
    }
}

/*
 * Tests how ApiClient maps failed calls to EncoreError kinds, how it builds URLs, and how
 * IapLinkStatusMapper turns HTTP statuses into WorkManager results. A TinyServer answers each
 * request according to its path, and failure turns one GET into the Throwable it raised, or null
 * on success.
 */
package com.talrinex.internal

import androidx.work.ListenableWorker.Result
import com.talrinex.encore.core.canonical.error.EncoreError
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiClientRulesTest {
    /**
     * runCatching keeps the thrown error as a value, so each case can check its class and fields.
     */
    private fun failure(client: ApiClient, path: String): Throwable? = runBlocking {
        runCatching { client.sendJsonRequest(path, "GET", responseSerializer = JsonObject.serializer()) }.exceptionOrNull()
    }

    /**
     * Routing is by the last path segment: api gets a 409 JSON error body, http a 502 HTML page,
     * empty a 503 with no body, and anything else a 200 that is not JSON.
     */
    @Test fun errorsAreMappedByStatusAndBody() = TinyServer { ex ->
        when (ex.requestURI.path.substringAfterLast('/')) {
            "api" -> 409 to """{"success":false,"error":"already linked","code":"conflict","extra":1}"""
            "http" -> 502 to "<html>bad gateway</html>"
            "empty" -> 503 to null
            else -> 200 to "not json"
        }
    }.use { server ->
        val client = server.client()
        // An error body in JSON gives Api carrying status, code and message. A body that is not
        // JSON gives Http with the raw text, no body gives Http with null, and an undecodable 200
        // gives Decoding.
        val api = failure(client, "api") as EncoreError.Protocol.Api
        assertEquals(listOf<Any?>(409, "conflict", "already linked"), listOf(api.status, api.code, api.message))
        val http = failure(client, "http") as EncoreError.Protocol.Http
        assertEquals(502 to "<html>bad gateway</html>", http.status to http.body)
        val empty = failure(client, "empty") as EncoreError.Protocol.Http
        assertEquals(503 to null, empty.status to empty.body)
        assertEquals(EncoreError.Protocol.Decoding::class, failure(client, "ok")!!::class)

        // Binding port 0 picks a free port, and closing it at once leaves nothing listening there,
        // so the connection is refused and comes back as Transport.Network.
        val closedPort = ServerSocket(0).use { it.localPort }
        val refused = failure(ApiClient("http://127.0.0.1:$closedPort/api", emptyMap(), JsonFactory.createJson()), "config")
        assertEquals(EncoreError.Transport.Network::class, refused!!::class)
    }

    @Test fun urlsHaveOneSlashDropNullQueryValuesAndFormEncode() = TinyServer { 200 to "{}" }.use { server ->
        val client = server.client("/publisher/sdk/v1")
        runBlocking {
            // "config" has no leading slash and "/offers/search" has one, yet both join the base
            // path with exactly one slash.
            client.sendJsonRequest("config", "GET", responseSerializer = JsonObject.serializer(),
                queryParams = linkedMapOf("userId" to "a b&c=d", "language" to null, "sdkVersion" to "1.4/ü"))
            client.sendJsonRequest("/offers/search", "POST", responseSerializer = JsonObject.serializer(),
                queryParams = mapOf("language" to null))
        }
        val (config, search) = server.uris
        assertEquals("/publisher/sdk/v1/config", config.rawPath)
        // Null values are dropped and the rest are form-encoded: the space becomes +, & becomes
        // %26, = becomes %3D, / becomes %2F, and ü becomes its UTF-8 bytes %C3%BC.
        assertEquals("userId=a+b%26c%3Dd&sdkVersion=1.4%2F%C3%BC", config.rawQuery)
        assertEquals("/publisher/sdk/v1/offers/search", search.rawPath)
        // When every query value is null, no query string is sent at all.
        assertNull(search.rawQuery)
    }

    @Test fun iapLinkStatusesFailOn4xxAndRetryOtherwise() {
        // Only statuses from 400 to 499 fail for good. Every other code, including 2xx, 3xx and
        // 600, is retried.
        listOf(400, 401, 404, 422, 499).forEach { assertEquals("$it", Result.failure(), IapLinkStatusMapper.resultForStatus(it, "m")) }
        listOf(500, 502, 599, 200, 302, 399, 600).forEach { assertEquals("$it", Result.retry(), IapLinkStatusMapper.resultForStatus(it, "m")) }
    }
}

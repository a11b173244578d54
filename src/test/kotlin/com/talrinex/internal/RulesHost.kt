package com.talrinex.internal

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.shadows.ShadowSystemClock

/** A loopback HTTP server for the rule tests: [answer] gives (status, body) for each request; [uris] records them. */
internal class TinyServer(private val answer: (HttpExchange) -> Pair<Int, String?>) : AutoCloseable {
    val uris = CopyOnWriteArrayList<URI>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { ex ->
            ex.requestBody.readAllBytes()
            uris += ex.requestURI
            val (status, body) = answer(ex)
            val bytes = body?.toByteArray() ?: ByteArray(0)
            ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
            ex.close()
        }
        start()
    }
    val base = "http://127.0.0.1:${server.address.port}"

    fun client(path: String = "/api") = ApiClient(base + path, mapOf("X-API-Key" to "k"), JsonFactory.createJson())

    fun count(pathEnd: String) = uris.count { it.path.endsWith(pathEnd) }

    override fun close() = server.stop(0)
}

/**
 * Moves Robolectric's clock. The SDK's System.currentTimeMillis() follows it only in classes Robolectric
 * instruments, so tests that use it carry @Config(instrumentedPackages = ["com.talrinex.internal"]).
 */
internal fun advance(ms: Long) = ShadowSystemClock.advanceBy(Duration.ofMillis(ms))

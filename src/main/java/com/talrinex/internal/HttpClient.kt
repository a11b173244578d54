/*
 * Performs one blocking HTTP request with HttpURLConnection and returns its status code, body text
 * and a 2xx success flag. Timeouts are 10 s connect and 30 s read unless per-call overrides are
 * given.
 */
package com.talrinex.internal

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

internal class HttpClient {

    private val connectTimeout = 10_000
    private val readTimeout = 30_000

    fun execute(
        url: String,
        method: String,
        headers: Map<String, String>,
        body: String?,
        connectTimeoutOverride: Int? = null,
        readTimeoutOverride: Int? = null,
    ): HttpResponse {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            connection.connectTimeout = connectTimeoutOverride ?: connectTimeout
            connection.readTimeout = readTimeoutOverride ?: readTimeout
            connection.doInput = true

            for ((key, value) in headers) {
                connection.setRequestProperty(key, value)
            }

            // Output is enabled only when a body exists, so a null body sends no request content.
            if (body != null) {
                connection.doOutput = true
                connection.outputStream.use { stream ->
                    stream.write(body.toByteArray(Charsets.UTF_8))
                }
            }

            // Reading responseCode sends the request if it has not been sent yet; non-2xx codes
            // read the error stream instead, so a 404 body comes from errorStream.
            val code = connection.responseCode
            val successful = code in 200..299
            // An unreadable response body is reported as null rather than failing the request
            val responseBody = try {
                val stream = if (successful) connection.inputStream else connection.errorStream
                stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }
            } catch (e: IOException) {
                null
            }

            return HttpResponse(code, responseBody, successful)
        } catch (e: Exception) {
            connection.disconnect()
            throw e
        }
    }
}

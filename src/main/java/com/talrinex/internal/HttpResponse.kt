/*
 * Result of one request: status code, body text or null, and a 2xx flag.
 */
package com.talrinex.internal

internal data class HttpResponse(
    val code: Int,
    val body: String?,
    val isSuccessful: Boolean,
)

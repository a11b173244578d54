package com.talrinex.encore.core.canonical.error

/**
 * Encore SDK error taxonomy — sealed exception hierarchy.
 *
 * Four root sealed classes partition every catchable failure:
 * - [Transport]: low-level I/O (network, persistence)
 * - [Protocol]: HTTP/API/decoding failures
 * - [Integration]: configuration and setup problems
 * - [Domain]: business-logic errors
 */
sealed class EncoreError(
    override val message: String,
    override val cause: Throwable? = null,
) : Exception(message, cause) {

    /** Low-level I/O failures. */
    sealed class Transport(
        message: String,
        cause: Throwable? = null,
    ) : EncoreError(message, cause) {

        /** Network/connectivity error. */
        class Network(cause: Throwable) :
            Transport("Network error: ${cause.message}", cause)

        /** Persistence read/write failure. */
        class Persistence(cause: Throwable) :
            Transport("Persistence error: ${cause.message}", cause)
    }

    /** HTTP/API/decoding failures. */
    sealed class Protocol(message: String) : EncoreError(message) {

        /** HTTP-level error with status and optional response body. */
        class Http(val status: Int, val body: String?) :
            Protocol("HTTP error $status${body?.let { ": $it" } ?: ""}")

        /** API error with status and optional error code. */
        class Api(val status: Int, val code: String?, override val message: String) :
            Protocol("HTTP $status - API error${code?.let { " ($it)" } ?: ""}: $message")

        /** Response decoding failure; the cause is only kept in the message. */
        class Decoding(cause: Throwable) :
            Protocol("Failed to decode response: ${cause.message}")
    }

    /** Configuration and setup problems. */
    sealed class Integration(
        message: String,
    ) : EncoreError(message) {

        /** Encore.configure() was not called before use. */
        data object NotConfigured :
            Integration("Encore SDK not configured. Call Encore.configure() before use.")

        /** The provided API key is invalid. */
        data object InvalidApiKey :
            Integration("Invalid API key. Please check your API key and try again.")

        /** A valid URL for the API request could not be constructed. */
        data object InvalidUrl :
            Integration("Failed to construct a valid URL for the API request.")
    }

    /** Business-logic errors. */
    class Domain(message: String) :
        EncoreError("Domain error: $message")

    // ── Metadata ────────────────────────────────────────────────────────

    /**
     * Stable type identifier for this error.
     */
    internal val typeIdentifier: String
        get() = when (this) {
            is Transport.Network -> "network_error"
            is Transport.Persistence -> "persistence_error"
            is Protocol.Http -> "http_error"
            is Protocol.Api -> "api_error"
            is Protocol.Decoding -> "decoding_error"
            is Integration.NotConfigured -> "not_configured"
            is Integration.InvalidApiKey -> "invalid_api_key"
            is Integration.InvalidUrl -> "invalid_url"
            is Domain -> "domain_error"
        }
}

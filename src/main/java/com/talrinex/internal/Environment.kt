package com.talrinex.internal

/**
 * Backend environment the SDK talks to, picked by [EnvironmentResolver].
 *
 * The hosts of DEVELOPMENT, STAGING and PRODUCTION are not known to this project: they are
 * placeholders under the reserved `.invalid` top-level domain and must be replaced with the real
 * hosts before use. LOCAL points at the backend stand-in on this machine.
 *
 * @property apiBaseUrl Base URL of the publisher SDK API (paths such as "config" are appended).
 * @property analyticsBaseUrl Base URL of the analytics API (the path "events" is appended).
 */
internal enum class Environment(val apiBaseUrl: String, val analyticsBaseUrl: String) {
    LOCAL("http://localhost:8787/publisher/sdk/v1", "http://localhost:8787/v1"),
    DEVELOPMENT("https://api.development.encore.invalid/publisher/sdk/v1", "https://analytics.development.encore.invalid/v1"),
    STAGING("https://api.staging.encore.invalid/publisher/sdk/v1", "https://analytics.staging.encore.invalid/v1"),
    PRODUCTION("https://api.encore.invalid/publisher/sdk/v1", "https://analytics.encore.invalid/v1"),
}

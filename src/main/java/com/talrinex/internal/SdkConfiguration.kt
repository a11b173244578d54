package com.talrinex.internal

import com.talrinex.encore.core.infrastructure.logging.LogLevel

/**
 * Internal SDK configuration.
 *
 * @property apiKey Publisher's API key
 * @property appPackageName The app's package name
 * @property environment Current app environment
 * @property logLevel Logging level
 */
internal data class SdkConfiguration(
    val apiKey: String,
    val appPackageName: String,
    val environment: Environment,
    val logLevel: LogLevel
)

package com.talrinex.internal

import java.math.BigDecimal
import java.net.URI
import java.util.UUID

import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

/**
 * Shared `Json` instance for the SDK's wire format.
 *
 * Unknown keys are ignored, invalid input values are coerced to defaults, and contextual
 * serializers are registered for `UUID`, `URI` and `BigDecimal`.
 */
internal val EncoreJson: Json = Json {
    // Response fields not declared in a class are skipped instead of failing decoding.
    ignoreUnknownKeys = true
    // Nulls or unknown enum values for fields with defaults fall back to those defaults.
    coerceInputValues = true
    serializersModule = SerializersModule {
        contextual(UUID::class, UuidSerializer)
        contextual(URI::class, UriSerializer)
        contextual(BigDecimal::class, BigDecimalSerializer)
    }
}

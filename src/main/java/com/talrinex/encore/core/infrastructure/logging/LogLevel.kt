package com.talrinex.encore.core.infrastructure.logging

/**
 * Minimum severity the SDK will emit, ordered by ascending verbosity.
 */
enum class LogLevel {
    /** Emit nothing. */
    NONE,

    /** Emit errors only. */
    ERROR,

    /** Emit warnings and errors. */
    WARN,

    /** Emit informational messages and above. */
    INFO,

    /** Emit everything, including verbose debug output. */
    DEBUG,
}

package com.talrinex.internal

import android.util.Log
import com.talrinex.encore.Encore
import com.talrinex.encore.core.canonical.error.EncoreError
import com.talrinex.encore.core.infrastructure.logging.LogLevel

/**
 * Internal logging helpers that respect [Encore.logLevel].
 *
 * Messages at a level above the configured log level are dropped; the rest
 * are written to Android's [Log] under the "Encore" tag.
 */
internal object EncoreLog {

    @JvmStatic fun debug(message: String) = log(LogLevel.DEBUG, message)
    @JvmStatic fun info(message: String) = log(LogLevel.INFO, message)
    @JvmStatic fun warn(message: String) = log(LogLevel.WARN, message)
    @JvmStatic fun error(message: String) = log(LogLevel.ERROR, message)

    /** Log an SDK error, such as an invalid API key. */
    @JvmStatic fun error(error: EncoreError) = log(LogLevel.ERROR, error.message)

    private fun log(level: LogLevel, message: String) {
        // Relies on LogLevel declaration order: a message is kept only when its level's ordinal is
        // at or below the configured one. Reordering the enum changes filtering.
        if (Encore.logLevel.ordinal < level.ordinal) return
        when (level) {
            LogLevel.DEBUG -> Log.d("Encore", message)
            LogLevel.INFO -> Log.i("Encore", message)
            LogLevel.WARN -> Log.w("Encore", message)
            LogLevel.ERROR -> Log.e("Encore", message)
            else -> {}
        }
    }
}

package com.talrinex.internal

import android.content.Context
import android.content.SharedPreferences
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.json.Json

/**
 * PreferenceStorage — Persistent key-value storage using SharedPreferences.
 *
 * Stores JSON-encoded values in a private SharedPreferences file.
 */
internal class PreferenceStorage(context: Context, private val json: Json) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)

    /**
     * Returns null when the key is absent or the stored text cannot be decoded, except for the
     * plain String fallback below.
     */
    fun <T> readValue(key: String, serializer: KSerializer<T>): T? {
        val stored = prefs.getString(key, null) ?: return null
        return try {
            json.decodeFromString(serializer, stored)
        } catch (e: Exception) {
            // A stored raw string that isn't a valid JSON token can't be decoded.
            // When a plain String is requested, return it as-is.
            @Suppress("UNCHECKED_CAST")
            if (serializer.descriptor.kind == PrimitiveKind.STRING &&
                serializer.descriptor.serialName == "kotlin.String") {
                // Safe cast only because the descriptor check above ensures T is String.
                return stored as T
            }
            EncoreLog.warn("[Storage] Decode failed for key '$key': ${e.message}")
            return null
        }
    }

    fun <T> writeValue(key: String, value: T, serializer: KSerializer<T>) {
        val encoded = try {
            json.encodeToString(serializer, value)
        } catch (e: Exception) {
            EncoreLog.warn("[Storage] Encode failed for key '$key': ${e.message}")
            // On encode failure nothing is written, so any previous value for the key stays in
            // place.
            return
        }
        // apply() commits to disk asynchronously, while reads through prefs see the new value at
        // once.
        prefs.edit().putString(key, encoded).apply()
    }

    fun removeValue(key: String) {
        prefs.edit().remove(key).apply()
    }

    companion object {
        /**
         * Renaming this file orphans every value already stored under the old name.
         */
        private const val PREFS_FILE_NAME = "com.talrinex.encore"
    }
}

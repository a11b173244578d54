package com.talrinex.internal

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer

/**
 * Persists and queries which purchase tokens have already been linked.
 * The in-memory cache is loaded lazily on first access and written back to
 * [storage] when a new token is added.
 */
internal class PurchaseTokenStore(private val storage: PreferenceStorage) {
    companion object {
        private const val KEY = "com.encore.iap.linkedPurchaseTokens"
    }

    private var cachedTokens: MutableSet<String>? = null
    private val serializer: KSerializer<Set<String>> = SetSerializer(String.serializer())

    fun linkPurchaseToken(token: String) =
        synchronized(this) {
            val tokens = cachedTokens ?: run {
                // A missing stored value loads as an empty set.
                val loaded = (storage.readValue(KEY, serializer) ?: emptySet()).toMutableSet()
                cachedTokens = loaded
                loaded
            }
            val changed = tokens.add(token)
            // Storage is written only for a new token, so linking the same token again writes
            // nothing.
            if (changed) {
                storage.writeValue(KEY, tokens, serializer)
            }
        }

    fun isPurchaseTokenLinked(token: String): Boolean =
        synchronized(this) {
            // Reads share the same lazy load, so either method may be the first to read storage.
            val tokens = cachedTokens ?: run {
                val loaded = (storage.readValue(KEY, serializer) ?: emptySet()).toMutableSet()
                cachedTokens = loaded
                loaded
            }
            token in tokens
        }
}

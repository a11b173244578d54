package com.talrinex.internal

/**
 * Cached offer response tied to the user it was fetched for.
 */
internal data class CacheEntry(
    val userId: String,
    val response: OfferResponse,
    val timestamp: Long,
)

package com.talrinex.internal

import com.talrinex.encore.core.canonical.user.UserAttributes

/**
 * Cached offer response tied to the user and attributes it was fetched for.
 */
internal data class CacheEntry(
    val userId: String,
    val response: OfferResponse,
    val timestamp: Long,
    val attributes: UserAttributes? = null,
)

package com.talrinex.internal

import com.talrinex.encore.core.canonical.user.UserAttributes
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * Prefetch offers for a user.
 * Runs in background coroutine, caches result and preloads images.
 */
internal suspend fun CoroutineScope.prefetchOffersForUser(
    userId: String,
    repository: OffersCache,
    attributes: UserAttributes
) {
    // CancellationException is caught before Exception, because it is a subclass; in the other
    // order, cancellation would be logged as a failure.
    try {
        EncoreLog.debug("[Offers] Prefetching offers for user: $userId")

        // Convert UserAttributes → PublisherSdkV1OffersSearchPostRequestAttributes for the search request
        val response = repository.searchClient.searchOffers(
            appUserId = userId,
            userAttributes = PublisherRequestMapper.toSearchAttributes(attributes),
            sdkVersion = "1.4.56"
        )

        // Check if coroutine was cancelled before writing to cache
        ensureActive()

        // The cache is written only after the cancellation check, so a cancelled prefetch never
        // overwrites it.
        repository.setCachedOffers(
            CacheEntry(
                appUserId = userId,
                response = response,
                timestamp = System.currentTimeMillis()
            )
        )

        EncoreLog.debug("[Offers] Prefetch complete: ${response.offers.size} offers cached")

        // Preload errors fall into the catch below, but the cache entry is already stored.
        repository.preloadImages(response)

    } catch (e: CancellationException) {
        EncoreLog.debug("[Offers] Prefetch cancelled for user: $userId")
    } catch (e: Exception) {
        EncoreLog.warn("[Offers] Prefetch failed: ${e.message}")
    }
}

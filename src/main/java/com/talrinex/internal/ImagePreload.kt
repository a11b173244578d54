/*
 * Fetches each URL through the ImagePrefetcher concurrently in the caller's scope and suspends
 * until every fetch completes.
 */
package com.talrinex.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

// Preload images in parallel
internal suspend fun CoroutineScope.preloadImageUrls(
    imageUrls: List<String>,
    imageLoader: ImagePrefetcher
) {
    EncoreLog.debug("[Offers] Preloading ${imageUrls.size} images")

    imageUrls.map { url ->
        async {
            // Catching inside each async keeps one failed URL from failing awaitAll and cancelling
            // the sibling fetches.
            try {
                imageLoader.prefetch(url)
            } catch (e: Exception) {
                // Non-fatal: failures are ignored
            }
        }
    }.awaitAll()
    EncoreLog.debug("[Offers] Image preload complete")
}

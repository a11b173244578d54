/*
 * Caches a single offer-search response and serves it to later fetches for the same user and
 * attributes within five minutes. prefetchOffers starts a background search that stores its result
 * and then launches image preloading. fetchOffers returns a fresh cache entry, or waits for an
 * in-flight prefetch for the same user, or falls back to its own search and stores that. All three
 * paths and clearCache share the volatile cache, job and user fields, so the newest write from any
 * of them wins.
 */
package com.talrinex.internal

import com.talrinex.encore.Encore
import com.talrinex.encore.core.canonical.error.EncoreError
import com.talrinex.encore.core.canonical.user.UserAttributes
import java.net.URI
import kotlin.math.max
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class OffersCache(
    private val searchClient: OffersSearchClient,
    private val imagePrefetcher: ImagePrefetcher?
) {
    /**
     * The supervisor job keeps one failed launch from cancelling sibling prefetches or image
     * loads, and the handler logs anything not caught inside them.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
        EncoreLog.debug("[Offers] Unhandled error: ${throwable.message}")
    })

    @Volatile
    private var cachedOffers: CacheEntry? = null

    @Volatile
    private var prefetchJob: Job? = null

    /**
     * Holds the user of the latest prefetch, so fetchOffers only waits on a job meant for the same
     * user.
     */
    @Volatile
    private var currentUserId: String? = null

    /**
     * Fire-and-forget: returns at once, and any search error is caught and logged inside the
     * coroutine rather than thrown.
     */
    fun prefetchOffers(userId: String, attributes: UserAttributes?) {
        // Cancelling the previous job means only the latest prefetch request is pursued.
        prefetchJob?.cancel()
        currentUserId = userId

        prefetchJob = scope.launch {
            try {
                EncoreLog.debug("[Offers] Prefetching offers for user: $userId")

                val publisherRequest = attributes?.let { PublisherRequestMapper.toSearchAttributes(it) }
                val response = searchClient.searchOffers(userId, publisherRequest, Encore.SDK_VERSION)

                cachedOffers = CacheEntry(
                    userId = userId,
                    response = response,
                    timestamp = System.currentTimeMillis(),
                    attributes = attributes
                )

                EncoreLog.debug("[Offers] Prefetch completed (${response.offers.size} offers)")

                // Image loading is launched as a separate coroutine in the scope, so joining the
                // prefetch job does not wait for it.
                preloadImages(response)
            } catch (e: Exception) {
                EncoreLog.debug("[Offers] Prefetch failed: ${e.message}")
            }
        }
    }

    /**
     * Throws for an empty userId; otherwise a network error from searchOffers propagates to the
     * caller.
     */
    suspend fun fetchOffers(
        userId: String,
        attributes: UserAttributes?,
        sdkVersion: String
    ): OfferResponse {
        if (userId.isEmpty()) {
            throw EncoreError.Domain("userId cannot be empty")
        }

        // Cached results for the same user and attributes stay valid for five minutes
        val cached = cachedOffers
        // The max clamps a negative age, from a clock moved backwards, to zero. Example: stored at
        // 1,000,000 ms and read at 1,250,000 gives an age of 250,000, which is a hit; read at
        // 1,300,001 it is a miss.
        if (cached != null && cached.userId == userId && cached.attributes == attributes &&
            max(0L, System.currentTimeMillis() - cached.timestamp) <= 300_000L
        ) {
            val cacheAge = System.currentTimeMillis() - cached.timestamp
            EncoreLog.debug("[Offers] Using prefetched offers (${cached.response.offers.size} offers, age=${max(0L, cacheAge)}ms)")
            return cached.response
        }

        val currentJob = prefetchJob
        if (currentJob?.isActive == true && currentUserId == userId) {
            EncoreLog.debug("[Offers] Waiting for in-flight prefetch to complete")
            // join returns even if the prefetch failed or was cancelled, so the cache is checked
            // again below.
            currentJob.join()

            val completed = cachedOffers
            // The prefetch may have used different attributes, so the same user, attributes and
            // age checks are repeated.
            if (completed != null && completed.userId == userId && completed.attributes == attributes &&
                max(0L, System.currentTimeMillis() - completed.timestamp) <= 300_000L
            ) {
                EncoreLog.debug("[Offers] Using just-completed prefetch (${completed.response.offers.size} offers)")
                return completed.response
            }
        }

        EncoreLog.debug("[Offers] Fetching offers for user: $userId")

        val publisherUserAttributes = attributes?.let { PublisherRequestMapper.toSearchAttributes(it) }
        val response = searchClient.searchOffers(userId, publisherUserAttributes, sdkVersion)

        // A direct fetch replaces any prefetched entry, but unlike prefetchOffers it starts no
        // image preloading.
        cachedOffers = CacheEntry(
            userId = userId,
            response = response,
            timestamp = System.currentTimeMillis(),
            attributes = attributes
        )

        return response
    }

    /**
     * Image-loading coroutines already launched are separate from prefetchJob and are not
     * cancelled here.
     */
    fun clearCache() {
        prefetchJob?.cancel()
        prefetchJob = null
        currentUserId = null
        cachedOffers = null
        EncoreLog.debug("[Offers] Cache cleared")
    }

    private fun preloadImages(response: OfferResponse) {
        val imagePrefetcherLocal = imagePrefetcher ?: return

        // Collects the primary image and logo of each offer's active creative, skipping nulls and
        // dropping duplicate URLs so each image is requested once.
        val imageURLs = response.offers.flatMap { offer ->
            listOfNotNull(
                offer.findActiveCreative()?.primaryImageUrl?.toString(),
                offer.findActiveCreative()?.logoUrl?.toString()
            )
        }.distinct()

        if (imageURLs.isEmpty()) return

        scope.launch {
            EncoreLog.debug("[Offers] Preloading ${imageURLs.size} images")

            for (urlString in imageURLs) {
                try {
                    // Each URL is checked first; a malformed one throws, is logged, and the loop
                    // moves on to the next URL.
                    val uri = URI(urlString).toURL()
                    imagePrefetcherLocal.prefetch(uri.toString())
                    EncoreLog.debug("[Offers] Image preloaded: $urlString")
                } catch (e: Exception) {
                    EncoreLog.debug("[Offers] Image preload failed: $urlString - ${e.message}")
                }
            }

            EncoreLog.debug("[Offers] Image preloading completed")
        }
    }
}

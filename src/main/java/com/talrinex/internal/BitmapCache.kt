/*
 * Keeps bitmaps in one process-wide LRU cache keyed by URL; prefetch downloads only on a cache
 * miss.
 */
package com.talrinex.internal

import android.graphics.Bitmap

object BitmapCache {

    private val cache: BitmapLruCache

    init {
        val maxMemoryKb = (Runtime.getRuntime().maxMemory() / 1024).toInt()
        // Kilobytes, matching BitmapLruCache.sizeOf: a 256 MB heap gives 262144 KB, so a 32768 KB
        // budget.
        val maxCacheKb = maxMemoryKb / 8
        cache = BitmapLruCache(maxCacheKb)
    }

    fun getCachedBitmap(url: String): Bitmap? = cache.get(url)

    fun putCachedBitmap(url: String, bitmap: Bitmap) {
        cache.put(url, bitmap)
    }

    fun prefetchBitmap(url: String) {
        if (cache.get(url) != null) return
        val bitmap = downloadBitmap(url) ?: return
        cache.put(url, bitmap)
    }
}

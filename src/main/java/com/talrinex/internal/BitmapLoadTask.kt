/*
 * Loads an image from a URL into a Compose state holder, moving it to Success with the bitmap or
 * to Error. Successful downloads are also stored in BitmapCache.
 */
package com.talrinex.internal

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BitmapLoadTask(
    private val state: MutableState<UiState>,
    private val url: String
) {
    suspend operator fun invoke() {
        // Skips a download the state already holds, so running the task again after success does
        // no work.
        if (state.value is UiState.Success) return

        // Both a null bitmap and any exception become Error. Only successful bitmaps are
        // cached.
        val result = withContext(Dispatchers.IO) {
            try {
                val bitmap = downloadBitmap(url)
                if (bitmap != null) {
                    BitmapCache.putCachedBitmap(url, bitmap)
                    UiState.Success(bitmap)
                } else {
                    UiState.Error
                }
            } catch (e: Exception) {
                UiState.Error
            }
        }
        // Written after withContext returns, so the state changes on the caller's dispatcher
        // rather than on an IO thread.
        state.value = result
    }
}

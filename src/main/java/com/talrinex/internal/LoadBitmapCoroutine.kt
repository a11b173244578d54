package com.talrinex.internal

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadBitmapCoroutine(
    private val state: MutableState<UiState>,
    private val productId: String
) {
    suspend operator fun invoke() {
        // Skips the download when an image is already shown.
        if (state.value is UiState.ImageSuccess) return

        // Both a null bitmap and any exception become ErrorState. Only successful bitmaps are
        // cached.
        val result = withContext(Dispatchers.IO) {
            try {
                val bitmap = downloadBitmap(productId)
                if (bitmap != null) {
                    BitmapCache.putCachedBitmap(productId, bitmap)
                    UiState.ImageSuccess(bitmap)
                } else {
                    UiState.ErrorState
                }
            } catch (e: Exception) {
                UiState.ErrorState
            }
        }
        // Written after withContext returns, on the caller's context rather than IO.
        state.value = result
    }
}

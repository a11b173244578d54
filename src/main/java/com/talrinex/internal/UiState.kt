package com.talrinex.internal

import android.graphics.Bitmap

/**
 * Load state of a network image: nothing yet, a loaded bitmap, or a failed load.
 */
internal sealed class UiState {
    /** Loaded image bitmap. */
    data class Success(val bitmap: Bitmap) : UiState()

    data object Error : UiState()

    data object Empty : UiState()
}

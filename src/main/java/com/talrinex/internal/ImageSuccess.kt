/*
 * Holds a loaded Bitmap as a UiState; toString labels it Success.
 */
package com.talrinex.internal

import android.graphics.Bitmap

/** Loaded image bitmap. */
internal data class ImageSuccess(val bitmap: Bitmap) : UiState() {
    override fun toString(): String = "Success(bitmap=$bitmap)"
}

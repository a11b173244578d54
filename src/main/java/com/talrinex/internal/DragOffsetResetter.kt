package com.talrinex.internal

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset

/**
 * Resets a [MutableFloatState] drag offset to zero; the given [Offset] is ignored.
 */
class DragOffsetResetter(
    private val dragOffset: MutableFloatState,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        // The offset argument is unused, so every call leaves zero drag.
        dragOffset.floatValue = 0f
    }
}

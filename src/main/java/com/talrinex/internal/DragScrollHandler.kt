/*
 * Drag callback that adds each horizontal delta to a shared offset state and scrolls the list by
 * the opposite amount.
 */
package com.talrinex.internal

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DragScrollHandler(
    private val scope: CoroutineScope,
    private val offsetState: MutableFloatState,
    private val listState: LazyListState,
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, delta: Float) {
        offsetState.floatValue += delta
        // Negated so content moves with the finger; each delta launches its own scroll, which is
        // not awaited.
        scope.launch { listState.scrollBy(-delta) }
    }
}

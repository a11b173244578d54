/*
 * Connects a horizontal drag detector to start, drag and end handlers that all receive the same
 * offsetState. During the drag, DragScrollHandler adds each delta to that state while scrolling
 * the list. PageSnapAction also gets the list, index state and scope, so it can act on the
 * accumulated offset when the drag ends.
 */
package com.talrinex.internal

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

internal class HorizontalDragHandler(
    private val offsetState: MutableFloatState,
    private val dragDelta: Float,
    private val itemIndex: Int,
    private val scope: CoroutineScope,
    private val indexState: MutableIntState,
    private val listState: LazyListState,
) {
    /**
     * Extension on PointerInputScope, so it must run inside a pointer input block; it suspends for
     * as long as gestures are being detected.
     */
    suspend fun PointerInputScope.handleDrag() {
        detectHorizontalDragGestures(
            onDragStart = DragOffsetResetter(offsetState),
            onDragEnd = PageSnapAction(
                dragDelta = dragDelta,
                itemIndex = itemIndex,
                scope = scope,
                indexState = indexState,
                offsetState = offsetState,
                listState = listState,
            ),
            onHorizontalDrag = DragScrollHandler(scope, offsetState, listState),
        )
    }
}

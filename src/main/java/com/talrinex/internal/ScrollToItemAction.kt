/*
 * Suspends while listState animates, returning only once the scroll to targetIndex has finished.
 */
package com.talrinex.internal

import androidx.compose.foundation.lazy.LazyListState

/** Animates [listState] to [targetIndex]. */
class ScrollToItemAction(
    private val listState: LazyListState,
    private val targetIndex: Int,
) {
    suspend fun scroll() {
        listState.animateScrollToItem(targetIndex)
    }
}

package com.talrinex.internal

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Snaps the pager after a horizontal drag: advances/retreats one page when the drag offset
 * exceeds 10% of [threshold], clamps to [0, pageCount-1], syncs the page state, and scrolls to
 * the new page.
 */
class PageSnapAction(
    private val threshold: Float,
    private val pageCount: Int,
    private val scope: CoroutineScope,
    private val pageState: MutableIntState,
    private val offsetState: MutableFloatState,
    private val listState: LazyListState,
) : () -> Unit {
    override fun invoke() {
        val current = pageState.intValue
        val dragPx = offsetState.floatValue
        // The drag must exceed 10% of threshold: with threshold 1000, beyond ±100 px.
        val thresholdPx = threshold * 0.1f

        val target = when {
            dragPx < -thresholdPx -> current + 1
            dragPx > thresholdPx -> current - 1
            else -> current
        }
        // The upper bound is floored at 0, so a pageCount of 0 clamps to page 0 instead of
        // throwing.
        val clamped = target.coerceIn(0, (pageCount - 1).coerceAtLeast(0))
        pageState.intValue = clamped
        // The page state changes at once; the scroll animates later in scope.
        scope.launch {
            ScrollToItemAction(listState, clamped).scroll()
        }
    }
}

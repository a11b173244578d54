/*
 * Horizontal pager composable in which pages change only through drag gestures. Horizontal
 * movement is summed during a drag. On release, movement beyond half a page width steps one page
 * back or forward, and the result is clamped, stored and scrolled into view. Every change of the
 * current page, including the initial page 0, is reported through onPageChanged.
 */
package com.talrinex.internal

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

@Composable
public fun OfferPager(
    pageCount: Int,
    contentPadding: PaddingValues,
    spacing: Dp,
    onPageChanged: (page: Int) -> Unit,
    modifier: Modifier,
    content: @Composable (page: Int) -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    // Each page is the screen width minus the left and right padding, resolved as left-to-right.
    // For example, a 360dp screen with 16dp on each side gives 328dp pages; spacing is not
    // subtracted.
    val itemWidth = LocalConfiguration.current.screenWidthDp.dp -
        contentPadding.calculateLeftPadding(LayoutDirection.Ltr) - contentPadding.calculateRightPadding(LayoutDirection.Ltr)
    // This pixel width is the unit for the half-page drag threshold.
    val itemWidthPx = with(LocalDensity.current) { itemWidth.toPx() }

    // Starts at page 0 whatever pageCount is.
    var currentPage by remember { mutableIntStateOf(0) }

    // Holds the sum of drag deltas since the gesture began and is set back to zero after each drag
    // end.
    var accumulatedDrag by remember { mutableFloatStateOf(0f) }

    // Runs on first composition and again on each currentPage change, so the callback sees page 0
    // at the start.
    LaunchedEffect(currentPage) {
        onPageChanged(currentPage)
    }

    // Pages are switched by drag gestures only; the row itself does not scroll.
    LazyRow(
        modifier = modifier.fillMaxWidth().pointerInput(pageCount, itemWidthPx) {
            // Keyed on pageCount and page width so the gesture handler restarts with the current
            // page count and width.
            detectHorizontalDragGestures(
                onDragEnd = {
                    val target = when {
                        // A rightward (positive) drag goes back a page. With 300px pages, a 160px
                        // drag exceeds 150 and targets currentPage - 1, while a 100px drag stays
                        // put.
                        accumulatedDrag > itemWidthPx / 2 -> currentPage - 1
                        accumulatedDrag < -itemWidthPx / 2 -> currentPage + 1
                        else -> currentPage
                    }
                    val page = target.coerceAtMost(pageCount - 1).coerceAtLeast(0)
                    currentPage = page

                    coroutineScope.launch {
                        // page is clamped to 0..pageCount-1, so when pageCount is 0 it still
                        // scrolls to item 0.
                        listState.animateScrollToItem(page)
                    }

                    accumulatedDrag = 0f
                },
                onHorizontalDrag = { _, dragAmount ->
                    accumulatedDrag += dragAmount
                },
            )
        },
        state = listState,
        contentPadding = contentPadding,
        horizontalArrangement = Arrangement.spacedBy(spacing),
        userScrollEnabled = false,
        content = remember(pageCount, itemWidth, content) {
            // Remembered so the row content is rebuilt only when the count, width or content
            // lambda changes.
            OfferRowBuilder(
                count = pageCount,
                itemWidth = itemWidth,
                content = content,
            )
        },
    )
}

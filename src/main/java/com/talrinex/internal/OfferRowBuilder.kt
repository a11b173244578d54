/*
 * Fills a lazy list with a given number of items, each placed in a fixed-width box. The box aligns
 * its content to the top start and passes the item's index to the supplied composable.
 */
package com.talrinex.internal

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

internal class OfferRowBuilder(
    private val count: Int,
    private val itemWidth: Dp,
    private val content: @Composable (index: Int) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // A count of zero adds no items, and indices run from 0 to count minus 1.
        scope.items(count) { index ->
            Box(
                modifier = Modifier.width(itemWidth),
                contentAlignment = Alignment.TopStart,
            ) {
                content(index)
            }
        }
    }
}

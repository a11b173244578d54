/*
 * Draws a row of page dots for a pager, drawing nothing when there are fewer than two pages. At
 * most five dots are shown in a sliding window around the selected page. The selected dot is
 * widened and colored. A dot at a window edge with more pages beyond it shrinks to half size.
 * Width, height and color each animate toward their target, so moving the selection or the window
 * eases between states instead of jumping.
 */
package com.talrinex.internal

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

@Composable
internal fun CompactPageIndicator(
    pageCount: Int,
    selectedIndex: Int,
    color: Color,
    modifier: Modifier
) {
    if (pageCount <= 1) return

    val dotSize = UiDimens.pageDotSize
    val dotSpacing = UiDimens.pageDotSpacing
    val inactiveDotColor = UiDimens.inactiveDotColor
    val maxVisible = 5

    // Show at most five dots, keeping the selected one near the middle
    val visibleRange = if (pageCount <= maxVisible) {
        0 until pageCount
    } else {
        val halfWindow = maxVisible / 2
        // Example with 10 pages: selected 7 gives start 5 and pages 5 to 9; selected 1 gives start
        // -1, clamped to 0; selected 4 gives pages 2 to 6.
        var start = (selectedIndex - halfWindow).coerceIn(0, pageCount - maxVisible)
        start until (start + maxVisible)
    }

    // A bouncy spring animates size changes, while color fades linearly over 250 ms.
    val dotAnimation = spring<Dp>(dampingRatio = Spring.DampingRatioMediumBouncy, stiffness = Spring.StiffnessMedium)
    val colorAnimation = tween<Color>(durationMillis = 250)

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(dotSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        for (index in visibleRange) {
            // Keying by page index keeps each dot's animation state attached to its page when the
            // window slides, rather than to its slot in the row.
            key(index) {
                val isActive = index == selectedIndex
                // Dots at a window edge with more pages beyond them are drawn smaller
                val isEdge = (index == visibleRange.first && visibleRange.first > 0) ||
                        (index == visibleRange.last && visibleRange.last < pageCount - 1)

                val width by animateDpAsState(
                    targetValue = when {
                        // Active is checked first, so a selected dot keeps the wide shape even if
                        // it also sits at an edge.
                        isActive -> dotSize * 2.2f
                        isEdge -> dotSize * 0.5f
                        else -> dotSize
                    },
                    animationSpec = dotAnimation,
                    label = "dotWidth_$index"
                )

                val height by animateDpAsState(
                    targetValue = if (isEdge) dotSize * 0.5f else dotSize,
                    animationSpec = dotAnimation,
                    label = "dotHeight_$index"
                )

                val dotColor by animateColorAsState(
                    targetValue = if (isActive) color else inactiveDotColor,
                    animationSpec = colorAnimation,
                    label = "dotColor_$index"
                )

                Box(
                    modifier = Modifier
                        .width(width)
                        .height(height)
                        .background(dotColor, RoundedCornerShape(50))
                )
            }
        }
    }
}

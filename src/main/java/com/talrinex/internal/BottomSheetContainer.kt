package com.talrinex.internal

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Container that animates in from the bottom of the screen.
 *
 * Tapping outside the sheet or dragging it down far enough dismisses it; dismissal runs only once.
 */
@Composable
internal fun bottomSheetContainer(
    onDismiss: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Animations started from gesture and click callbacks run here and are cancelled when the
    // sheet leaves composition.
    val animationScope = rememberCoroutineScope()
    val sheetSizing = remember { SheetSizing() }

    // Vertical offset of the sheet in pixels; starts far below the screen until the first measurement.
    val sheetOffsetPx = remember { Animatable(Float.MAX_VALUE) }

    // Geometry refreshed by the `onSizeChanged` modifiers on the sheet and its content.
    val containerHeightPx = remember { mutableFloatStateOf(0f) }
    val contentHeightPx = remember { mutableFloatStateOf(0f) }

    // Drag bookkeeping used by the gesture handler.
    val dragOffsetPx = remember { mutableFloatStateOf(0f) }
    // Sheet offset captured at drag start; the new offset is this plus the summed drag, so offsets
    // never build on one another.
    val dragStartPx = remember { mutableFloatStateOf(0f) }
    // Sign of the last drag step: positive means the finger was moving down on release.
    val lastDragDeltaPx = remember { mutableFloatStateOf(0f) }

    // Set once the dismiss animation has been launched, so later triggers are ignored.
    val isDismissing = remember { mutableStateOf(false) }

    val containerShape = remember {
        RoundedCornerShape(
            topStart = UiDimens.sheetCornerRadius,
            topEnd = UiDimens.sheetCornerRadius,
            bottomStart = 0.dp,
            bottomEnd = 0.dp,
        )
    }
    // Used by the backdrop's clickable with no indication, so taps draw no ripple.
    val tapTarget = remember { MutableInteractionSource() }

    // Waits for the first measurement, then slides the sheet up to show its content.
    LaunchedEffect(Unit) {
        snapshotFlow { containerHeightPx.floatValue to contentHeightPx.floatValue }
            .first { (containerHeight, contentHeight) -> containerHeight > 0f && contentHeight > 0f }
        val containerHeight = containerHeightPx.floatValue
        // Snap from Float.MAX_VALUE to just below the bottom edge so the slide starts there. With
        // container 1800 and content 600 it rises from 1800 to 1200.
        sheetOffsetPx.snapTo(containerHeight)
        // Content taller than the container clamps to 0, showing the sheet from its top.
        sheetOffsetPx.animateTo((containerHeight - contentHeightPx.floatValue).coerceAtLeast(0f))
    }

    val guardedDismiss: () -> Unit = {
        if (!isDismissing.value) {
            // Set before launching, so taps or drags during the slide-out start no second
            // animation; onDismiss runs only after the sheet is fully down.
            isDismissing.value = true
            animationScope.launch {
                sheetOffsetPx.animateTo(containerHeightPx.floatValue)
                onDismiss()
            }
        }
    }

    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Backdrop dimming that follows the sheet position; tapping it dismisses the sheet.
        Box(
            Modifier
                .fillMaxSize()
                .drawBehind {
                    val containerHeight = containerHeightPx.floatValue
                    // Before the first measurement this avoids dividing by zero; the initial
                    // Float.MAX_VALUE offset also clamps to 0, so there is no dim.
                    val shownFraction = if (containerHeight <= 0f) {
                        0f
                    } else {
                        (1f - sheetOffsetPx.value / containerHeight).coerceIn(0f, 1f)
                    }
                    // Offset 600 in a container of 1800 gives fraction 0.67 and alpha about 0.33.
                    drawRect(Color.Black.copy(alpha = 0.5f * shownFraction))
                }
                .clickable(
                    interactionSource = tapTarget,
                    indication = null,
                    onClick = { guardedDismiss() },
                ),
        )
        // Sheet panel; the offset is applied in the layer so drag updates don't recompose.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .fillMaxHeight(0.9f)
                .onSizeChanged { size ->
                    containerHeightPx.floatValue = size.height.toFloat()
                }
                .graphicsLayer {
                    translationY = sheetOffsetPx.value
                }
                .clip(shape = containerShape)
                .background(Color.White)
                .pointerInput(Unit) {
                    detectVerticalDragGestures(
                        onDragStart = {
                            dragStartPx.floatValue = sheetOffsetPx.value
                            dragOffsetPx.floatValue = 0f
                            lastDragDeltaPx.floatValue = 0f
                        },
                        onDragEnd = {
                            val containerHeight = containerHeightPx.floatValue
                            val restingOffset =
                                sheetSizing.restingOffset(containerHeight, contentHeightPx.floatValue)
                            // Released while moving down past the middle of the remaining space.
                            if (lastDragDeltaPx.floatValue > 0f &&
                                sheetOffsetPx.value > (restingOffset + containerHeight) / 2f
                            ) {
                                // With resting offset 1200 and container 1800, release below 1500
                                // while moving down dismisses.
                                guardedDismiss()
                            } else if (!isDismissing.value) {
                                // Any other release, including a slow or upward one, returns the
                                // sheet to its resting offset, unless it is already sliding out.
                                animationScope.launch { sheetOffsetPx.animateTo(restingOffset) }
                            }
                        },
                    ) { change, dragAmount ->
                        change.consume()
                        // Running total since drag start, so missed or reordered snaps don't
                        // accumulate error.
                        dragOffsetPx.floatValue += dragAmount
                        lastDragDeltaPx.floatValue = dragAmount
                        // A drag during the slide-out would cancel it, and onDismiss with it.
                        if (!isDismissing.value) animationScope.launch {
                            // Clamped at 0 so the sheet can't be dragged above the top of its
                            // container.
                            sheetOffsetPx.snapTo(
                                (dragStartPx.floatValue + dragOffsetPx.floatValue).coerceAtLeast(0f),
                            )
                        }
                    }
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Measures the content height so the sheet can rest just above it.
            Box(
                modifier = Modifier.onSizeChanged { size ->
                    contentHeightPx.floatValue = size.height.toFloat()
                },
                contentAlignment = Alignment.TopStart,
            ) {
                content()
            }
        }
    }
}

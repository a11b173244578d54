/*
 * Wires vertical drag detection for a sheet. The start, per-move and end callbacks are separate
 * handler objects built from the same shared states and animatable, so values one handler writes
 * are visible to the others.
 */
package com.talrinex.internal

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

private class SheetDragSuspendLambda(
    private val offsetAnimatable: Animatable<Float, AnimationVector1D>,
    private val offset: MutableFloatState,
    private val sheetHeight: MutableFloatState,
    private val velocity: MutableFloatState,
    private val sheetSizing: SheetSizing,
    private val onDismissWindowHidden: AnimateOnceAction,
    private val coroutineScope: CoroutineScope,
    private val sheetDismissed: MutableFloatState,
    private val isExpanded: MutableFloatState
) {
    suspend operator fun invoke(pointerScope: PointerInputScope) {
        // The handlers are built once per invoke and reused for every gesture.
        // detectVerticalDragGestures keeps listening until the pointer scope is cancelled, so this
        // call does not return normally.
        pointerScope.detectVerticalDragGestures(
            onDragStart = SheetDragStartHandler(offsetAnimatable, offset, sheetHeight, velocity),
            onDragEnd = SheetDragEndHandler(
                sheetSizing, onDismissWindowHidden, coroutineScope,
                offsetAnimatable, sheetDismissed, isExpanded,
                offset, sheetHeight, velocity
            ),
            onVerticalDrag = SheetVerticalDragHandler(
                coroutineScope, sheetHeight, velocity, offset, sheetDismissed, offsetAnimatable
            )
        )
    }
}

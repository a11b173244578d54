/*
 * Runs when a drag ends: reads the shared size, offset, velocity and pointer states, then either
 * calls the dismiss action or launches one animation of the offset in scope, toward 0 or
 * maxOffset.
 */
package com.talrinex.internal

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Decides whether to dismiss the sheet or animate its offset
 * to a resting position.
 */
internal class DragSettleAction(
    private val settleThresholds: SheetSizing,
    private val onDismiss: AnimateOnceAction,
    private val scope: CoroutineScope,
    private val offsetAnimatable: Animatable<Float, AnimationVector1D>,
    private val containerHeight: MutableFloatState,
    private val contentHeight: MutableFloatState,
    private val offsetPx: MutableFloatState,
    private val dragVelocity: MutableFloatState,
    private val pointerY: MutableFloatState,
) : () -> Unit {
    override fun invoke() {
        // Clamped so content taller than the container yields 0, not a negative range.
        val maxOffset = (containerHeight.floatValue - contentHeight.floatValue).coerceAtLeast(0f)
        // With maxOffset 500, any offset of 400 or more counts as near.
        val closeToFullyOpen = offsetPx.floatValue >= maxOffset * 0.8f

        // A positive-velocity release here that passes neither test below falls to the else branch
        // and snaps to the nearer end.
        if (closeToFullyOpen && dragVelocity.floatValue > 0f) {
            if (dragVelocity.floatValue > settleThresholds.peekHeight || pointerY.floatValue > settleThresholds.maxHeight) {
                onDismiss()
                return
            }
        }

        when {
            !closeToFullyOpen && dragVelocity.floatValue > 0f -> {
                scope.launch { AnimateToTarget(offsetAnimatable, maxOffset)() }
            }
            dragVelocity.floatValue < -30f -> {
                scope.launch { AnimateToZero(offsetAnimatable)() }
            }
            else -> {
                // With maxOffset 600, a value of 250 goes to 0 and 350 goes to 600.
                val threshold = if (offsetAnimatable.value < maxOffset / 2f) 0f else maxOffset
                scope.launch { AnimateFloatTo(offsetAnimatable, threshold)() }
            }
        }
    }
}

/*
 * Waits until both float states are positive, then snaps the animatable to the first value. It
 * then animates over 300 ms toward their difference, floored at zero.
 */
package com.talrinex.internal

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.first

internal class ProgressAnimator(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val firstState: MutableFloatState,
    private val secondState: MutableFloatState,
) {
    suspend fun run() {
        snapshotFlow(FloatPairSupplier(firstState, secondState))
            .first { PositiveOffsetPairCheck(it)() }
        animatable.snapTo(firstState.floatValue)
        animatable.animateTo(
            targetValue = (firstState.floatValue - secondState.floatValue).coerceAtLeast(0f),
            animationSpec = tween(300),
        )
    }
}

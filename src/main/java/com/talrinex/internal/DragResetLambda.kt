/*
 * Implements an offset callback that snapshots the animatable's current value into the progress
 * state and zeroes the stored x and y offsets.
 */
package com.talrinex.internal

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset

internal class DragResetLambda(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val progressState: MutableFloatState,
    private val offsetXState: MutableFloatState,
    private val offsetYState: MutableFloatState,
) : (Offset) -> Unit {
    /**
     * The passed offset is ignored, so the result depends only on the captured states.
     */
    override fun invoke(it: Offset) {
        progressState.floatValue = animatable.value
        offsetXState.floatValue = 0f
        offsetYState.floatValue = 0f
    }
}

/*
 * Animates offsetAnimatable to offset's current value in a 250 ms tween, then calls
 * onDismissWindowHidden.
 */
package com.talrinex.internal

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableFloatState

private class AnimateThenNotifyLambda(
    private val offsetAnimatable: Animatable<Float, AnimationVector1D>,
    private val onDismissWindowHidden: () -> Unit,
    private val offset: MutableFloatState
) {
    suspend operator fun invoke() {
        offsetAnimatable.animateTo(targetValue = offset.floatValue, animationSpec = tween(
        durationMillis = 250, delayMillis = 0
    ))
        // Runs only after animateTo returns; a cancelled animation throws first, so the callback
        // is skipped.
        onDismissWindowHidden()
    }
}

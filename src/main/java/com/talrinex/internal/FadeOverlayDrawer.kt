/*
 * Draws a full-size black overlay whose alpha rises as the animated value drops below the progress
 * value.
 */
package com.talrinex.internal

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

internal class FadeOverlayDrawer(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val progress: MutableFloatState,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        // A non-positive progress skips drawing and avoids dividing by zero.
        if (progress.floatValue <= 0f) return
        // Alpha is half the unreached share of progress: with progress 1 and animatable 0.5 it is
        // 0.25, and with animatable 0 it is 0.5.
        val targetFraction = (1f - animatable.value / progress.floatValue) * 0.5f
        // Clamping keeps the alpha between 0 and 0.5; an animatable above progress gives a
        // negative fraction, which becomes 0.
        val clampedFraction = targetFraction.coerceIn(0f, 0.5f)
        scope.drawRect(color = Color.Black.copy(alpha = clampedFraction))
    }
}

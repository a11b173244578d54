/*
 * Suspending callable that jumps the animatable to a fixed target without animating, cancelling
 * any running animation.
 */
package com.talrinex.internal

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal class SnapToValueAction(private val animatable: Animatable<Float, AnimationVector1D>, private val target: Float) {
    suspend operator fun invoke() {
        animatable.snapTo(target)
    }
}

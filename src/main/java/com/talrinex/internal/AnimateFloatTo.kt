/*
 * Suspends while the Animatable animates to value over a 200 ms tween, then resumes the caller.
 */
package com.talrinex.internal

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal suspend fun animateFloatTo(animatable: Animatable<Float, AnimationVector1D>, value: Float) {
    animatable.animateTo(value, animationSpec = tween(200))
}

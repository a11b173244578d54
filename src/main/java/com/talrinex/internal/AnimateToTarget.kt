/*
 * Suspends while the Animatable moves to targetValue with the same 200 ms tween that
 * animateFloatTo and animateToZero use.
 */
package com.talrinex.internal

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal suspend fun animateToTarget(
    animatable: Animatable<Float, AnimationVector1D>,
    targetValue: Float
) {
    animatable.animateTo(targetValue, animationSpec = tween(200))
}

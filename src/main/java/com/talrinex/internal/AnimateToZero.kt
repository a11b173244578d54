/*
 * Suspends while the Animatable animates back to 0f over a 200 ms tween, then resumes.
 */
package com.talrinex.internal

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal suspend fun animateToZero(animatable: Animatable<Float, AnimationVector1D>) {
    animatable.animateTo(0f, animationSpec = tween(200))
}

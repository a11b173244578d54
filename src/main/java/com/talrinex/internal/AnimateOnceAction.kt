/*
 * Runs an animation once: the first call sets started, then a coroutine in scope animates to 1f,
 * copies each frame's value into progress, and calls onComplete afterwards.
 */
package com.talrinex.internal

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Starts the animation at most once; the [started] flag guards
 * against repeated invocations.
 */
internal class AnimateOnceAction(
    private val scope: CoroutineScope,
    private val started: MutableState<Boolean>,
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val onComplete: () -> Unit,
    private val progress: MutableFloatState,
) : () -> Unit {
    override fun invoke() {
        if (!started.value) {
            // Set before launching, so a repeat call is ignored even before the coroutine has
            // started.
            started.value = true
            scope.launch {
                animatable.animateTo(1f) { progress.floatValue = value }
                onComplete()
            }
        }
    }
}

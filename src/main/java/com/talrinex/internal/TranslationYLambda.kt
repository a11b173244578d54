/*
 * Graphics-layer callback that sets the layer's vertical translation to the animatable's current
 * value each time the layer block runs.
 */
package com.talrinex.internal

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class TranslationYLambda(private val translationY: Animatable<Float, AnimationVector1D>) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) { scope.translationY = translationY.value }
}

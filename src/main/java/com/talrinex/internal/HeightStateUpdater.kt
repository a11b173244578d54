/*
 * A size callback that stores the measured height, in pixels as a float, in the shared height
 * state.
 */
package com.talrinex.internal

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.unit.IntSize

internal class HeightStateUpdater(private val heightState: MutableFloatState) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) { heightState.floatValue = size.height.toFloat() }
}

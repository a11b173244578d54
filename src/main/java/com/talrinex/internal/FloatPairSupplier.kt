/*
 * Reads both float states into one pair, so snapshotFlow notices a change to either.
 */
package com.talrinex.internal

import androidx.compose.runtime.MutableFloatState

internal class FloatPairSupplier(
    private val xState: MutableFloatState,
    private val yState: MutableFloatState,
) : () -> Pair<Float, Float> {
    override fun invoke(): Pair<Float, Float> =
        xState.floatValue to yState.floatValue
}

/*
 * Writes each Int into the state, then hands it to onValueChanged, which sees the state already
 * set.
 */
package com.talrinex.internal

import androidx.compose.runtime.MutableIntState

internal class IntStateUpdater(
    private val onValueChanged: (Int) -> Unit,
    private val state: MutableIntState
) : (Int) -> Unit {
    override fun invoke(newValue: Int) {
        state.intValue = newValue
        onValueChanged(newValue)
    }
}

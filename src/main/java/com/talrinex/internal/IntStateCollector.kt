package com.talrinex.internal

import androidx.compose.runtime.MutableIntState

/**
 * Pushes a [MutableIntState]'s current value to a callback.
 */
class IntStateCollector(
    private val callback: (Int) -> Unit,
    private val state: MutableIntState,
) {
    /**
     * Reads the value at call time, so each call reports the latest value.
     */
    fun collect() {
        callback(state.intValue)
    }
}

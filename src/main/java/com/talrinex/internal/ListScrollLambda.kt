/*
 * Packages one scroll step as a callable object, where delta 10f scrolls the list by -10.
 */
package com.talrinex.internal

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState

/** Scrolls [state] by the negated [delta]. */
internal class ListScrollLambda(
    private val state: LazyListState,
    private val delta: Float,
) {
    suspend operator fun invoke() {
        state.scrollBy(-delta)
    }
}

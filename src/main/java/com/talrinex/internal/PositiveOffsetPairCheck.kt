/*
 * Predicate that holds only when both floats in the pair exceed zero.
 */
package com.talrinex.internal

internal class PositiveOffsetPairCheck(
    private val pair: Pair<Float, Float>,
) {
    operator fun invoke(): Boolean = pair.first > 0f && pair.second > 0f
}

/*
 * Copies a size's pixel height into sheetHeight as a float, overwriting the previous value on each
 * call.
 */
package com.talrinex.internal

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.unit.IntSize

private class SheetHeightCapture(private val sheetHeight: MutableFloatState) {
    operator fun invoke(size: IntSize) {
        sheetHeight.floatValue = size.height.toFloat()
    }
}

/*
 * Builds a button's row content as a composable lambda that shows the label in semibold white,
 * dimmed to 40% opacity when disabled.
 */
package com.talrinex.internal

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

internal fun TextButtonContent(
    label: String,
    enabled: Boolean,
): @Composable RowScope.() -> Unit = {
    Text(
        text = label,
        color = Color.White.copy(alpha = if (enabled) 1f else 0.4f),
        fontSize = UiDimens.headlineFontSize,
        fontWeight = FontWeight.SemiBold
    )
}

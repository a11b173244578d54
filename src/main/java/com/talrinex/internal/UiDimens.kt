/*
 * Fixed gaps, sizes, font sizes and one color kept in one object; dp values scale with screen
 * density, sp values also with the user's font scale.
 */
package com.talrinex.internal

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object UiDimens {
    val screenPadding = 20.dp
    val smallGap = 12.dp
    val buttonHeight = 46.dp
    val borderWidth = 5.dp
    val sheetCornerRadius = 20.dp
    val mediumGap = 16.dp
    val avatarSize = 50.dp
    val spacingSmall = 8.dp
    val captionFontSize = 15.sp
    val titleFontSize = 24.sp
    val bodyFontSize = 17.sp
    val labelFontSize = 17.sp
    val footnoteFontSize = 15.sp
    val headlineFontSize = 18.sp
    val pageDotSize = 8.dp
    val pageDotSpacing = 8.dp
    /**
     * Color(Long) reads 0xAARRGGBB, so the leading FF makes it fully opaque.
     */
    val inactiveDotColor = Color(0xFFCAC4D0)
}

/*
 * Lays out the offer sheet's header as one column. The first row holds the bold title and the ✕
 * close control, and the optional accent title and subtitle lines follow under it. Text colours
 * come from the Material theme, except the accent title, whose Long is wrapped in Color.
 */
package com.talrinex.internal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Sheet header: the title with a close control (✕) on its right, the accent title in
 * [accentTitleColor] (a 32-bit ARGB value) and the subtitle line under it. Empty texts are left out.
 * [onClose] runs when the close control is tapped.
 */
@Composable
internal fun SheetHeader(
    title: String,
    accentTitle: String,
    subtitle: String,
    accentTitleColor: Long,
    onClose: () -> Unit,
) {
    // The padding is uneven, with 20 dp at the start and only 8 dp at the end and top, so the ✕
    // sits nearer the right edge than the title does to the left. Children are spaced 4 dp apart.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = UiDimens.screenPadding, end = UiDimens.spacingSmall, top = UiDimens.spacingSmall),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // CenterVertically keeps the ✕ level with the title. The title carries its own 8 dp of top
        // padding, which the ✕ does not.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the title all the width the ✕ leaves over, so a long title wraps
            // rather than pushing the close control off the row.
            Text(
                text = title,
                modifier = Modifier.weight(1f).padding(top = UiDimens.spacingSmall),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = UiDimens.titleFontSize,
                fontWeight = FontWeight.Bold,
            )
            // Close control
            Text(
                text = "✕",
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable(onClick = onClose)
                    .padding(UiDimens.smallGap),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = UiDimens.bodyFontSize,
            )
        }
        // An empty accent title adds no Text at all, so the column does not reserve its 4 dp gap
        // for it.
        if (accentTitle.isNotEmpty()) {
            // This uses the same size and weight as the title, so only the colour sets the accent
            // line apart.
            Text(
                text = accentTitle,
                modifier = Modifier.padding(end = UiDimens.smallGap),
                color = Color(accentTitleColor),
                fontSize = UiDimens.titleFontSize,
                fontWeight = FontWeight.Bold,
            )
        }
        // The empty check works the same way as for the accent title. This line uses the smaller
        // caption size and the theme's secondary text colour.
        if (subtitle.isNotEmpty()) {
            Text(
                text = subtitle,
                modifier = Modifier.padding(end = UiDimens.smallGap),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = UiDimens.captionFontSize,
            )
        }
    }
}

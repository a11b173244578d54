/*
 * Lays out an offer card's body as a full-width banner image above a row that holds an app icon,
 * the title and optional subtitle, and a call-to-action button. Both images go through
 * NetworkImage, which is given placeholderColor as its placeholder and also as its error painter.
 * The enabled flag does two things: it dims the button's background, and it is passed on to the
 * button and to its content. onClick is handed only to the button. Sizes come from UiDimens plus a
 * few fixed dp values.
 */
package com.talrinex.internal

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * Inner content of an offer card: banner image + app info row with CTA button.
 */
@Composable
internal fun ColumnScope.OfferCardContent(
    placeholderColor: Color,
    imageUrl: String?,
    title: String,
    subtitle: String?,
    iconUrl: String?,
    buttonText: String,
    buttonColor: Color,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // The column is aligned to the top and start with no spacing, so the banner sits directly on
    // the info row. The banner's height follows its fixed aspect ratio: for example, 360dp of
    // width gives about 152dp of height. Only the banner's top corners are rounded, and Crop fills
    // that box.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Banner image
        NetworkImage(
            url = imageUrl,
            contentDescription = title,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(2.3691275f)
                .clip(RoundedCornerShape(topStart = UiDimens.mediumGap, topEnd = UiDimens.mediumGap)),
            contentScale = ContentScale.Crop,
            placeholder = ColorPainter(placeholderColor),
            errorPainter = ColorPainter(placeholderColor),
        )

        // App info row
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // App icon
            NetworkImage(
                url = iconUrl,
                contentDescription = null,
                modifier = Modifier
                    .size(UiDimens.avatarSize)
                    .clip(RoundedCornerShape(UiDimens.spacingSmall)),
                contentScale = ContentScale.Crop,
                placeholder = ColorPainter(placeholderColor),
                errorPainter = ColorPainter(placeholderColor),
            )

            // Title + subtitle
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                // The title stays on one unwrapped line and ends with an ellipsis when it
                // overflows. The weighted column gets whatever width is left after the icon and
                // the button.
                Text(
                    text = title,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = UiDimens.labelFontSize,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                )
                // A null subtitle and an empty one are both skipped. The title then sits alone in
                // the column, which the row centres vertically.
                if (!subtitle.isNullOrEmpty()) {
                    // After the check above, subtitle is smart-cast to a non-null String. It is
                    // drawn in a smaller font and a muted color.
                    Text(
                        text = subtitle,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = UiDimens.footnoteFontSize,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                    )
                }
            }

            // CTA button
            val buttonAlpha = if (enabled) 1f else 0.4f
            // copy replaces buttonColor's own alpha rather than scaling it, so the pill background
            // is fully opaque when enabled and 40% opaque when disabled. RoundedCornerShape(50)
            // means 50 percent corners, which gives a pill at any size. The button is 44dp tall
            // and at least 80dp wide.
            TextButton(
                onClick = onClick,
                modifier = Modifier
                    .height(44.dp)
                    .widthIn(min = 80.dp)
                    .background(
                        color = buttonColor.copy(alpha = buttonAlpha),
                        shape = RoundedCornerShape(50),
                    ),
                enabled = enabled,
                shape = RoundedCornerShape(50),
                content = TextButtonContent(buttonText, enabled),
            )
        }
    }
}

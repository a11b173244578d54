/*
 * Draws one offer as a card by wrapping OfferCardContent, which draws the image, logo, texts and
 * CTA, in a full-width column with a rounded white background and a thin grey border.
 * renderOfferCard only adapts its arguments for OfferCardContent: a null offerName becomes an
 * empty title, the ARGB Long becomes a Color and disabled is inverted into enabled.
 */
package com.talrinex.internal

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * One offer card: a rounded white card around [OfferCardContent]. [ctaColor] is a 32-bit ARGB
 * value used for the CTA; a disabled card keeps its CTA visible but not clickable.
 */
internal object OfferCard {
    @Composable
    fun renderOfferCard(
        imageUrl: String?,
        logoUrl: String?,
        offerName: String?,
        description: String?,
        ctaText: String,
        ctaColor: Long,
        disabled: Boolean,
        onClick: () -> Unit,
    ) {
        val shape = RoundedCornerShape(UiDimens.mediumGap)
        // clip comes before background so the white fill is cut to the 16 dp rounded corners. The
        // border uses the same shape so its outline follows those corners.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(shape)
                .background(Color.White)
                .border(1.dp, Color(0xFFE6E6E6), shape),
        ) {
            OfferCardContent(
                placeholderColor = Color(0xFFEEEEEE),
                imageUrl = imageUrl,
                title = offerName.orEmpty(),
                subtitle = description,
                iconUrl = logoUrl,
                buttonText = ctaText,
                buttonColor = Color(ctaColor),
                enabled = !disabled,
                onClick = onClick,
            )
        }
    }
}

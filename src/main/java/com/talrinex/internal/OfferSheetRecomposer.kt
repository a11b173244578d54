package com.talrinex.internal

import androidx.compose.runtime.Composable
import com.talrinex.encore.generated.PublisherSdkV1OffersGet200ResponseOffersInner

/**
 * Arguments are passed by position. Reordering parameters here or in OfferSheet would silently
 * swap values of the same type, such as title and subtitle or accentColor and cardColor.
 */
@Composable
private fun OfferSheetRecomposer(
    offers: List<PublisherSdkV1OffersGet200ResponseOffersInner>,
    title: String,
    subtitle: String,
    footer: String,
    accentColor: Long,
    cardColor: Long,
    disabled: Boolean,
    onOfferClick: (Int) -> Unit,
    onPageChange: (Int) -> Unit,
    onClaim: () -> Unit,
) = OfferSheet(
    offers, title, subtitle, footer, accentColor, cardColor,
    disabled, onOfferClick, { onPageChange(offers.indexOf(it)) }, onClaim
)

package com.talrinex.internal

import androidx.compose.runtime.Composable
import com.talrinex.encore.generated.PublisherSdkV1OffersGet200ResponseOffersInner

/**
 * Arguments are passed by position. Reordering parameters here or in OfferSheet would silently
 * swap values of the same type, such as accentTitle and subtitle or accentTitleColor and accentColor.
 */
@Composable
private fun IndexedOfferSheet(
    offers: List<PublisherSdkV1OffersGet200ResponseOffersInner>,
    title: String,
    accentTitle: String,
    subtitle: String,
    accentTitleColor: Long,
    accentColor: Long,
    claimDisabled: Boolean,
    onPageChanged: (Int) -> Unit,
    onClaimClick: (Int) -> Unit,
    onClose: () -> Unit,
) = OfferSheet(
    offers, title, accentTitle, subtitle, accentTitleColor, accentColor,
    claimDisabled, onPageChanged, { onClaimClick(offers.indexOf(it)) }, onClose
)

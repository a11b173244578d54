/*
 * Lays out an offer sheet as a centred column: a header, a pager of offer cards, then a page
 * indicator when there are two or more offers. pageIndicatorState links pager and indicator: the
 * pager's page callback writes it and CompactPageIndicator reads it, so the selected dot follows
 * each swipe. Page changes and claim taps both leave through callbacks as page indices into
 * offers.
 */
package com.talrinex.internal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.talrinex.encore.generated.PublisherSdkV1OffersGet200ResponseOffersInner

@Composable
internal fun OfferSheetContent(
    title: String,
    accentTitle: String,
    subtitle: String,
    accentTitleColor: Long,
    onClose: () -> Unit,
    offers: List<PublisherSdkV1OffersGet200ResponseOffersInner>,
    onPageChanged: (Int) -> Unit,
    accentColor: Long,
    pageIndicatorState: MutableIntState,
    disabled: Boolean,
    onClaimClick: (Int) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        SheetHeader(
            title = title,
            accentTitle = accentTitle,
            subtitle = subtitle,
            accentTitleColor = accentTitleColor,
            onClose = onClose,
        )
        Spacer(modifier = Modifier.height(16.dp))

        // A swipe reports its page through onPageChanged and moves the indicator. A tap on a card
        // reports through onClaimClick instead.
        OfferPager(
            pageCount = offers.size,
            onPageChanged = { page ->
                onPageChanged(page)
                pageIndicatorState.intValue = page
            },
            contentPadding = PaddingValues(horizontal = UiDimens.screenPadding),
            spacing = UiDimens.smallGap,
            modifier = Modifier.fillMaxWidth()
        ) { page ->
            val offer = offers.getOrNull(page) ?: return@OfferPager
            // A page with no matching offer renders nothing because of the getOrNull guard. Every
            // creative field is null when findActiveCreative returns null, and the button label
            // then falls back to "Claim".
            OfferCard.renderOfferCard(
                imageUrl = offer.findActiveCreative()?.primaryImageUrl?.toString(),
                logoUrl = offer.findActiveCreative()?.logoUrl?.toString(),
                offerName = offer.getOfferName(),
                description = offer.findActiveCreative()?.description,
                ctaText = offer.findActiveCreative()?.ctaText ?: "Claim",
                ctaColor = accentColor,
                disabled = disabled,
                onClick = { onClaimClick(page) },
            )
        }

        // Both branches add the same 16 dp gap; with one offer, the indicator and its 24 dp bottom
        // padding are left out.
        if (offers.size > 1) {
            Spacer(modifier = Modifier.height(16.dp))
            CompactPageIndicator(
                pageCount = offers.size,
                selectedIndex = pageIndicatorState.intValue,
                color = Color(accentColor),
                modifier = Modifier.padding(bottom = 24.dp),
            )
        } else {
            Spacer(modifier = Modifier.height(16.dp))
        }

        // Added in both cases, so one offer leaves 40 dp under the pager, while two or more leave
        // 16 dp, the indicator, then 48 dp.
        Spacer(modifier = Modifier.height(24.dp))
    }
}

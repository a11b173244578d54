/*
 * Shows the offers inside a bottom sheet and keeps the selected page in remembered state, which is
 * shared with the content as its page indicator state. Page changes update that index before being
 * forwarded to onPageChanged. A claim tap maps the page number back to its offer, and both the
 * close control and sheet dismissal call onDismiss.
 */
package com.talrinex.internal

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

@Composable
internal fun OfferSheet(
    offers: List<Offer>,
    titleText: String,
    accentTitleText: String,
    subtitleText: String,
    accentTitleColor: Long,
    accentColor: Long,
    claimDisabled: Boolean,
    onPageChanged: (Int) -> Unit,
    onClaimTap: (Offer) -> Unit,
    onDismiss: () -> Unit,
) {
    // Starts at page 0 and is kept across recompositions; the state object itself is passed down,
    // not just its value.
    val currentIndexState = remember { mutableIntStateOf(0) }
    var currentIndex by currentIndexState

    bottomSheetContainer(onDismiss = onDismiss) {
        OfferSheetContent(
            title = titleText,
            accentTitle = accentTitleText,
            subtitle = subtitleText,
            accentColor = accentColor,
            accentTitleColor = accentTitleColor,
            onClose = onDismiss,
            offers = offers,
            pageIndicatorState = currentIndexState,
            disabled = claimDisabled,
            onPageChanged = {
                currentIndex = it
                onPageChanged(it)
            },
            onClaimClick = { page -> onClaimTap(offers[page]) },
        )
    }
}

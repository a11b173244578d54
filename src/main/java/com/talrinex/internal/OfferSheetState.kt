/*
 * Immutable snapshot of an offer sheet's offers, selected index, context and claim status.
 */
package com.talrinex.internal

internal data class OfferSheetState(
    val offers: List<Offer>,
    val currentIndex: Int,
    val context: OfferContext,
    val isClaimInProgress: Boolean,
)

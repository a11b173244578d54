package com.talrinex.encore.features.offers

/** Outcome of presenting an offer. */
sealed class PresentationResult {
    /**
     * The offer was completed. [campaignId] may be null.
     */
    data class Completed(
        val offerId: String,
        val campaignId: String?,
    ) : PresentationResult()

    data class Dismissed(val reason: DismissReason) : PresentationResult()

    /**
     * This outcome is separate from Dismissed with reason NO_OFFERS.
     */
    data object NoOffers : PresentationResult()
}

package com.talrinex.internal

import com.talrinex.encore.generated.PublisherSdkV1OffersGet200ResponseOffersInner

/**
 * Backend response wrapper holding the returned offers.
 */
internal data class OfferResponse(
    val offers: List<PublisherSdkV1OffersGet200ResponseOffersInner>,
) {
    /**
     * This is computed from offers on each read, so an empty list gives 0.
     */
    val offerCount: Int get() = offers.size
}

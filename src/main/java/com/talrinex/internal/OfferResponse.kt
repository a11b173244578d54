package com.talrinex.internal

/**
 * Backend response wrapper holding the returned offers.
 */
internal data class OfferResponse(
    val offers: List<Any>,
) {
    /**
     * This is computed from offers on each read, so an empty list gives 0.
     */
    val offerCount: Int get() = offers.size
}

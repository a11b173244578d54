package com.talrinex.internal

/**
 * Styling and copy for the offer screen.
 */
data class OfferContext(
    val appName: String,
    val titleText: String,
    val subtitleText: String,
    val accentTitleText: String,
    val accentColor: String,
    val accentTitleColor: String,
) {
    /**
     * Shared fallback with generic title and subtitle copy; the accent and accent-title colors are
     * the same value.
     */
    companion object {
        /**
         * Fallback styling.
         */
        val DEFAULT = OfferContext(
            appName = "",
            titleText = "Exclusive offers",
            subtitleText = "Complete an offer to unlock your reward",
            accentTitleText = "",
            accentColor = "#5671FF",
            accentTitleColor = "#5671FF",
        )
    }
}

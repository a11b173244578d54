/*
 * Carries the copy and colours for the offer screen; DEFAULT is a ready-made set with the standard
 * texts and one shared accent colour.
 */
package com.talrinex.internal

/**
 * Styling and copy for the offer screen.
 */
data class OfferContext(
    @JvmField val appName: String,
    @JvmField val titleText: String,
    @JvmField val subtitleText: String,
    @JvmField val accentTitleText: String,
    @JvmField val accentColor: String,
    @JvmField val accentTitleColor: String,
) {
    companion object {
        /**
         * Fallback styling.
         */
        @JvmField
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

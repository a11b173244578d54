/*
 * Identifies an offer impression for analytics, including the offer's position among totalOffers.
 */
package com.talrinex.internal

internal data class OfferAnalyticsContext(
    val campaignId: String,
    val creativeId: String?,
    val advertiserName: String?,
    val impressionId: String,
    val offerIndex: Int,
    val totalOffers: Int,
    val presentationId: String,
    val variantId: String?,
)

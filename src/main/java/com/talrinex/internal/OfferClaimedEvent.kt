/*
 * Builds the sdk_offer_claimed properties from the offer's analytics context plus the transaction
 * id, always tagging the platform as android.
 */
package com.talrinex.internal

/**
 * `sdk_offer_claimed` — analytics event for a claimed offer, keyed by the
 * transaction id.
 */
internal class OfferClaimedEvent(
    private val ctx: OfferAnalyticsContext,
    private val transactionId: String,
) : TrackedEvent {
    override val eventName: String = "sdk_offer_claimed"

    /**
     * A getter, so each read builds a fresh map from the values ctx holds at that moment rather
     * than a snapshot taken at construction.
     */
    override val properties: Map<String, Any?>
        get() = mapOf(
            "campaign_id" to ctx.campaignId,
            "creative_id" to ctx.creativeId,
            "advertiser_name" to ctx.advertiserName,
            "impression_id" to ctx.impressionId,
            "transaction_id" to transactionId,
            "offer_index" to ctx.offerIndex,
            "total_offers" to ctx.totalOffers,
            "presentation_id" to ctx.presentationId,
            "variant_id" to ctx.variantId,
            "platform" to "android",
        )
}

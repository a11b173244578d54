/*
 * Builds the sdk_offer_presented TrackedEvent by flattening an OfferAnalyticsContext and a trigger
 * string into snake_case properties.
 */
package com.talrinex.internal

internal class OfferPresentedEvent(val ctx: OfferAnalyticsContext, val trigger: String) :
    TrackedEvent {
    override val eventName = "sdk_offer_presented"
    /**
     * A new map is built on each read, and platform is always android whatever the context holds.
     */
    override val properties: Map<String, Any?>
        get() = mapOf(
            "campaign_id" to ctx.campaignId,
            "creative_id" to ctx.creativeId,
            "advertiser_name" to ctx.advertiserName,
            "impression_id" to ctx.impressionId,
            "offer_index" to ctx.offerIndex,
            "total_offers" to ctx.totalOffers,
            "presentation_trigger" to trigger,
            "presentation_id" to ctx.presentationId,
            "variant_id" to ctx.variantId,
            "platform" to "android",
        )
}

/*
 * Tracked event for a dismissed offer sheet: its fields are flattened into a snake_case property
 * map under a fixed event name, with the platform always set to android.
 */
package com.talrinex.internal

internal class OfferSheetDismissedEvent(
    val presentationId: String,
    val variantId: String?,
    val totalTimeSpentSeconds: Double,
    val dismissReason: SheetDismissReason,
    val totalOffers: Int,
    val offersViewed: Int,
    val finalOfferIndex: Int,
    val finalOfferCampaignId: String?,
    val finalOfferCreativeId: String?,
    val finalOfferAdvertiserName: String?
) : TrackedEvent {
    override val eventName: String get() = "sdk_offer_sheet_dismissed"
    /**
     * Rebuilt on every read; the time is sent both raw and as a one-decimal string in the default
     * locale, e.g. 12.34 becomes "12.3s", and nullable ids stay in the map as null values.
     */
    override val properties get() = mapOf(
        "presentation_id" to presentationId,
        "total_time_spent_seconds" to totalTimeSpentSeconds,
        "total_time_spent_formatted" to "%.1fs".format(totalTimeSpentSeconds),
        "dismiss_reason" to dismissReason.value,
        "total_offers" to totalOffers,
        "offers_viewed" to offersViewed,
        "final_offer_index" to finalOfferIndex,
        "final_offer_campaign_id" to finalOfferCampaignId,
        "final_offer_creative_id" to finalOfferCreativeId,
        "final_offer_advertiser_name" to finalOfferAdvertiserName,
        "variant_id" to variantId,
        "platform" to "android"
    )
}

/*
 * Per-offer time-spent analytics event, built by the sheet session on dismissal. It pairs one
 * offer's time and view count with totals for the whole sheet, and it maps its private fields to
 * snake_case property keys.
 */
package com.talrinex.internal

internal class OfferTimeSpentEvent(
    private val campaignId: String,
    private val advertiserName: String?,
    private val creativeId: String?,
    private val offerIndex: Int,
    private val timeSpentSeconds: Double,
    private val viewCount: Int,
    private val totalOffers: Int,
    private val totalSheetTimeSeconds: Double,
    private val dismissReason: SheetDismissReason,
    private val presentationId: String,
    private val variantId: String?,
) : TrackedEvent {
    override val eventName: String
        get() = "sdk_offer_time_spent"

    /**
     * The map is rebuilt on every read. Null values such as advertiserName are still added under
     * their keys.
     */
    override val properties: Map<String, Any?>
        get() =
            buildMap {
                put("campaign_id", campaignId)
                put("advertiser_name", advertiserName)
                put("creative_id", creativeId)
                put("offer_index", offerIndex)
                put("time_spent_seconds", timeSpentSeconds)
                // The value 3.456 becomes "3.5s". The default locale is used, so the decimal
                // separator can differ between devices.
                put("time_spent_formatted", "%.1fs".format(timeSpentSeconds))
                put("view_count", viewCount)
                put("total_offers", totalOffers)
                put("total_sheet_time_seconds", totalSheetTimeSeconds)
                put("dismiss_reason", dismissReason.value)
                put("presentation_id", presentationId)
                put("variant_id", variantId)
                // This value is fixed and is not taken from the constructor.
                put("platform", "android")
            }
}

/*
 * Analytics event for a successful offer presentation that carries its id, offer count, optional
 * variant and the android platform tag.
 */
package com.talrinex.internal

internal class OfferPresentationSucceededEvent(
    private val presentationId: String,
    private val offerCount: Int,
    private val variantId: String?,
) : TrackedEvent {
    override val eventName: String
        get() = "sdk_offer_presentation_success"
    override val properties: Map<String, Any?>
        get() = mapOf(
            "presentation_id" to presentationId,
            "offer_count" to offerCount,
            "variant_id" to variantId,
            "platform" to "android",
        )
}

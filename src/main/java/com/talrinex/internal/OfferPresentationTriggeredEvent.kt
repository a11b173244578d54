/*
 * Turns a presentation ID and an optional variant ID into a TrackedEvent for analytics.
 */
package com.talrinex.internal

/**
 * SDK-internal event reporting that an offer presentation was triggered.
 */
internal class OfferPresentationTriggeredEvent(
    val presentationId: String,
    val variantId: String?,
) : TrackedEvent {
    override val eventName = "sdk_offer_presentation_triggered"
    /**
     * A getter, so the map is rebuilt on each read, and variant_id may be null.
     */
    override val properties: Map<String, Any?>
        get() = mapOf(
            "presentation_id" to presentationId,
            "variant_id" to variantId,
            "platform" to "android",
        )
}

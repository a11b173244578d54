/*
 * Analytics event for a failed offer presentation, whose reason is always fixed to
 * experiment_control; variant_id may be null.
 */
package com.talrinex.internal

internal class OfferPresentationFailedEvent(
    private val presentationId: String,
    private val variantId: String?,
) : TrackedEvent {
    override val eventName: String
        get() = "sdk_offer_presentation_failed"
    override val properties: Map<String, Any?>
        get() = mapOf(
            "presentation_id" to presentationId,
            "reason" to "experiment_control",
            "variant_id" to variantId,
            "platform" to "android",
        )
}

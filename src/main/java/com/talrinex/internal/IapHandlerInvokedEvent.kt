package com.talrinex.internal

/**
 * `sdk_iap_handler_invoked` — analytics event recording that the host's
 * registered purchase handler was invoked. [placementId] and
 * [promoOfferId] may be absent.
 */
class IapHandlerInvokedEvent(
    private val productId: String,
    private val placementId: String?,
    private val promoOfferId: String?,
    private val handlerKind: String,
) : TrackedEvent {
    override val eventName: String = "sdk_iap_handler_invoked"

    /**
     * Absent placement or promo offer ids are sent as null values, not omitted.
     */
    override val properties: Map<String, Any?>
        get() = mapOf(
            "product_id" to productId,
            "placement_id" to placementId,
            "promo_offer_id" to promoOfferId,
            "handler_kind" to handlerKind,
            "platform" to "android",
        )
}

package com.talrinex.internal

/** "IAP purchase presenting" tracked event for a purchase delegated to a handler on Android. */
class IapPurchasePresentingEvent(
    val productId: String,
) : TrackedEvent {
    override val eventName = "sdk_iap_purchase_presenting"

    /**
     * These three are always null, so their entries in properties are always null.
     */
    val productName: String? = null
    val price: String? = null
    val type: String? = null
    val trigger = "delegated_to_handler"

    /**
     * Rebuilt on every read; platform is fixed to android.
     */
    override val properties: Map<String, String?>
        get() =
            mapOf(
                "product_id" to productId,
                "product_name" to productName,
                "price" to price,
                "type" to type,
                "trigger" to trigger,
                "platform" to "android",
            )
}

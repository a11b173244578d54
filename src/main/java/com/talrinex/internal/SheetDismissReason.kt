package com.talrinex.internal

/**
 * Why the offer sheet closed, as sent in the sheet analytics events. `value` is the sent string.
 */
internal enum class SheetDismissReason(val value: String) {
    CLOSE_BUTTON("close_button"),
    OFFER_CLAIMED("offer_claimed"),
}

package com.talrinex.encore.features.offers

/**
 * Reason an offer presentation was dismissed.
 */
enum class DismissReason(val value: String) {
    /**
     * `value` is the sent string; NO_OFFERS sends "no_offer_available", not its own name.
     */
    USER_CLOSED("user_closed"),
    NO_OFFERS("no_offer_available"),
    ERROR("error"),
    NO_FOREGROUND("no_foreground"),
    EXPERIMENT_CONTROL("experiment_control");
}

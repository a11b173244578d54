package com.talrinex.internal

/**
 * Subscription product has no available offer.
 */
class SubscriptionOfferUnavailableException(productId: String) :
    SdkException("Subscription product has no available offer: $productId")

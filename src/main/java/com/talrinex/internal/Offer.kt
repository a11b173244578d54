package com.talrinex.internal

import com.talrinex.encore.generated.PublisherSdkV1OffersGet200ResponseOffersInner

/**
 * An offer as the sheet shows it: the offers search DTO itself.
 */
internal typealias Offer = PublisherSdkV1OffersGet200ResponseOffersInner

package com.talrinex.encore.generated

import kotlinx.serialization.Serializable

/**
 * Organization that owns an offer. Only the name is shown.
 */
@Serializable
data class PublisherSdkV1OffersGet200ResponseOffersInnerOrganization(
    val name: kotlin.String? = null,
)

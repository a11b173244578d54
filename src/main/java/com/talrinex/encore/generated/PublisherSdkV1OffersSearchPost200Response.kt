/*
 * Models an offer search reply: success flag, offers, metadata, and optional locale and error.
 */
package com.talrinex.encore.generated

import kotlinx.serialization.Serializable

/**
 * If locale or error is missing from the JSON, it decodes as null.
 */
@Serializable
data class PublisherSdkV1OffersSearchPost200Response(
    val success: Boolean,
    val offers: List<PublisherSdkV1OffersGet200ResponseOffersInner>,
    val metadata: PublisherSdkV1OffersSearchPost200ResponseMetadata,
    val locale: String? = null,
    val error: String? = null
)

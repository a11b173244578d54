/*
 * Serializable body holding one required success flag, which must be present for decoding to
 * succeed.
 */
package com.talrinex.encore.generated

import kotlinx.serialization.Serializable

@Serializable
data class PublisherSdkV1OffersImpressionsImpressionUidDeliveredPost202Response(
    /** Whether the request succeeded. */
    val success: Boolean,
)

/*
 * Holds a serializable error body: a required message string plus optional raw JSON details.
 */
package com.talrinex.encore.generated

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Decoding fails when error is missing, while an absent details field becomes null.
 */
@Serializable
data class PublisherSdkV1OffersGet500Response(
    /** The error message. */
    val error: String,
    /** Optional additional details. */
    @Contextual
    val details: JsonElement? = null,
)

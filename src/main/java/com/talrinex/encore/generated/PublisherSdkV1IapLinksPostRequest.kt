/*
 * Serializable request body carrying two required, non-null transaction ID strings.
 */
package com.talrinex.encore.generated

import kotlinx.serialization.Serializable

@Serializable
public data class PublisherSdkV1IapLinksPostRequest(
    val appTransactionId: String,
    val originalTransactionId: String,
)

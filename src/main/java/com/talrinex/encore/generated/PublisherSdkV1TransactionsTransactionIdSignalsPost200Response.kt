package com.talrinex.encore.generated

import kotlinx.serialization.Serializable

/**
 * Response body of the transaction signals request.
 */
@Serializable
data class PublisherSdkV1TransactionsTransactionIdSignalsPost200Response (

    val success: kotlin.Boolean,

    val error: kotlin.String? = null,

)

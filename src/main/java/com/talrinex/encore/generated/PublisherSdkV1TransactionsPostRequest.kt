package com.talrinex.encore.generated

import kotlinx.serialization.Serializable

/**
 * Create transaction request body.
 */
@Serializable
data class PublisherSdkV1TransactionsPostRequest (

    val campaignId: kotlin.String,

    val userId: kotlin.String,

)

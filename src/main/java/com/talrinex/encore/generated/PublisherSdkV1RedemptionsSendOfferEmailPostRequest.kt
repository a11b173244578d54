/*
 * Models a JSON body with three required string fields and an optional name, each mapped to its
 * key by SerialName.
 */
package com.talrinex.encore.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because name defaults to null, input without that key still decodes, but input missing any of
 * the other three keys fails.
 */
@Serializable
data class PublisherSdkV1RedemptionsSendOfferEmailPostRequest(
    @SerialName("userId")
    val userId: String,
    @SerialName("campaignId")
    val campaignId: String,
    @SerialName("email")
    val email: String,
    @SerialName("name")
    val name: String? = null
)

/*
 * JSON request body for a user POST.
 */
package com.talrinex.encore.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * attributes defaults to null, so decoding accepts bodies that leave it out.
 */
@Serializable
public data class PublisherSdkV1UsersPostRequest(
    @SerialName("userId")
    val userId: String,
    @SerialName("attributes")
    val attributes: PublisherSdkV1UsersPostRequestAttributes? = null,
)

package com.talrinex.encore.generated

import kotlinx.serialization.Serializable

/**
 * Request body for identifying a user: moves from [currentUserId] to [newUserId],
 * optionally carrying profile [attributes].
 */
@Serializable
data class PublisherSdkV1UsersIdentifyPatchRequest(
    val currentUserId: kotlin.String,
    val newUserId: kotlin.String,
    val attributes: PublisherSdkV1UsersIdentifyPatchRequestAttributes? = null,
)

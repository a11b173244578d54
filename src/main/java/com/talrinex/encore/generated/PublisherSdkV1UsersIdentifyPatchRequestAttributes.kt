package com.talrinex.encore.generated

import kotlinx.serialization.Serializable

/**
 * Optional profile attributes sent with an identify request.
 */
@Serializable
data class PublisherSdkV1UsersIdentifyPatchRequestAttributes(
    val email: kotlin.String? = null,
    val name: kotlin.String? = null,
)

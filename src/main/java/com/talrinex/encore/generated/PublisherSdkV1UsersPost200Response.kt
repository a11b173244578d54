/*
 * Decoded JSON reply to a user POST.
 */
package com.talrinex.encore.generated

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class PublisherSdkV1UsersPost200Response(
    @SerialName("success")
    val success: Boolean,
    @SerialName("userId")
    @Contextual
    val userId: UUID,
    @SerialName("isNew")
    val isNew: Boolean,
)

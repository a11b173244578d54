/*
 * Holds a JSON reply with a success flag and a user UUID; both keys are required, and UUID needs a
 * contextual serializer registered in the Json module.
 */
package com.talrinex.encore.generated

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.UUID

@Serializable

data class PublisherSdkV1UsersIdentifyPatch200Response (
    @SerialName(value = "success") val success: kotlin.Boolean,
    @Contextual @SerialName(value = "userId") val userId: UUID

)

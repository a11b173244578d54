/*
 * Holds a JSON response body for kotlinx.serialization. success and acknowledged are required, and
 * eventId becomes null when the field is absent.
 */
package com.talrinex.encore.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PublisherSdkV1ErrorsPost200Response(
    @SerialName("success")
    val success: Boolean,
    @SerialName("acknowledged")
    val acknowledged: Boolean,
    @SerialName("eventId")
    val eventId: String? = null,
)

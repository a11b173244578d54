/*
 * Holds a JSON response body whose three fields are all required, so decoding fails if any is
 * missing; firstObservedAt stays an unparsed string.
 */
package com.talrinex.encore.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PublisherSdkV1IapLinksPost200Response(
    @SerialName("success")
    val success: Boolean,
    @SerialName("firstObservedAt")
    val firstObservedAt: String,
    @SerialName("isNew")
    val isNew: Boolean,
)

/*
 * Serializable response body with a required ok flag; decoding fails when the field is absent,
 * because it has no default.
 */
package com.talrinex.encore.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PublisherSdkV1RedemptionsClaimTokenReleasePost200Response(
    @SerialName("ok") val ok: Boolean,
)

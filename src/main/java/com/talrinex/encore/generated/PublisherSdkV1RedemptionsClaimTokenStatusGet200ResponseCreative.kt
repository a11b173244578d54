/*
 * Holds the optional logo, image and title values that kotlinx.serialization maps to and from the
 * serialized keys.
 */
package com.talrinex.encore.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so input that omits a key still decodes.
 */
@Serializable
data class PublisherSdkV1RedemptionsClaimTokenStatusGet200ResponseCreative(
  @SerialName("logoUrl") val logoUrl: String? = null,
  @SerialName("primaryImageUrl") val primaryImageUrl: String? = null,
  @SerialName("title") val title: String? = null,
)

/*
 * Carries a typography color as one required string, read from and written to JSON by
 * kotlinx.serialization under the key "semantic".
 */
package com.talrinex.encore.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PublisherSdkV1OffersGet200ResponseOffersInnerCreativesInnerOverlayConfigOverlaysInnerTypographyColorAnyOf1(
    @SerialName(value = "semantic")
    val semantic: String
)

/*
 * Carries a typography color as one required string under the JSON key "appearance"; it has no
 * default, so kotlinx.serialization decoding fails when the key is absent.
 */
package com.talrinex.encore.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PublisherSdkV1OffersGet200ResponseOffersInnerCreativesInnerOverlayConfigOverlaysInnerTypographyColorAnyOf2(
    @SerialName(value = "appearance")
    val appearance: String
)

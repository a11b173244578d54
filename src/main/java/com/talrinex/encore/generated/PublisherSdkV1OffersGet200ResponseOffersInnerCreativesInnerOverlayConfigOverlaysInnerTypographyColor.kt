package com.talrinex.encore.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Typography color of an overlay.
 *
 * @param hex Hex color value.
 * @param semantic Semantic marker.
 * @param appearance Which variant of the color to apply.
 */
@Serializable
data class PublisherSdkV1OffersGet200ResponseOffersInnerCreativesInnerOverlayConfigOverlaysInnerTypographyColor(

    @SerialName(value = "hex") val hex: kotlin.String? = null,

    @SerialName(value = "semantic") val semantic: kotlin.String? = null,

    @SerialName(value = "appearance") val appearance: kotlin.String? = null

)

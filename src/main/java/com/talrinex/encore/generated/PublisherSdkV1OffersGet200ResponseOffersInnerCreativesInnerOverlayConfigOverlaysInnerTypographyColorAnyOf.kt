package com.talrinex.encore.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * @param hex The color value in hex format.
 */
@Serializable
data class PublisherSdkV1OffersGet200ResponseOffersInnerCreativesInnerOverlayConfigOverlaysInnerTypographyColorAnyOf(

    @SerialName(value = "hex") val hex: kotlin.String

)

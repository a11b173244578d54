/*
 * Holds one overlay's typography as decoded by kotlinx.serialization: fontSizeRatio, fontWeight
 * and color must be present, while lineHeight and letterSpacing fall back to null when absent.
 */
package com.talrinex.encore.generated

import java.math.BigDecimal
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class PublisherSdkV1OffersGet200ResponseOffersInnerCreativesInnerOverlayConfigOverlaysInnerTypography(
    @Contextual
    @SerialName(value = "fontSizeRatio")
    val fontSizeRatio: BigDecimal,
    @SerialName(value = "fontWeight")
    val fontWeight: String,
    @SerialName(value = "color")
    val color: PublisherSdkV1OffersGet200ResponseOffersInnerCreativesInnerOverlayConfigOverlaysInnerTypographyColor,
    @Contextual
    @SerialName(value = "lineHeight")
    val lineHeight: BigDecimal? = null,
    @Contextual
    @SerialName(value = "letterSpacing")
    val letterSpacing: BigDecimal? = null,
)

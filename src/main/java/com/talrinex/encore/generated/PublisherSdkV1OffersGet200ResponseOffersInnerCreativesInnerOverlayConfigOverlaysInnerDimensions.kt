/*
 * Holds an overlay's width and height as exact decimals, mapped to the JSON keys "width" and
 * "height".
 */
package com.talrinex.encore.generated

import java.math.BigDecimal
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PublisherSdkV1OffersGet200ResponseOffersInnerCreativesInnerOverlayConfigOverlaysInnerDimensions(
    @SerialName("width") @Contextual val width: BigDecimal,
    @SerialName("height") @Contextual val height: BigDecimal
)

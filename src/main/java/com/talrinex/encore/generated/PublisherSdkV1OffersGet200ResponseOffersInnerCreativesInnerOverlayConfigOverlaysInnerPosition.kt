/*
 * Holds an overlay position as x and y decimals, read from and written to JSON keys "x" and "y".
 */
package com.talrinex.encore.generated

import java.math.BigDecimal
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PublisherSdkV1OffersGet200ResponseOffersInnerCreativesInnerOverlayConfigOverlaysInnerPosition(
    @SerialName("x") @Contextual val x: BigDecimal,
    @SerialName("y") @Contextual val y: BigDecimal
)

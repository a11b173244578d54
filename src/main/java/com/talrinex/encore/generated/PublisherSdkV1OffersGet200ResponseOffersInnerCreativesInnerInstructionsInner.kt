/*
 * Holds one instruction entry with a title, a subtitle and optional button text, decoded from JSON
 * by kotlinx.serialization.
 */
package com.talrinex.encore.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if "title" or "subtitle" is absent, while a missing "ctaButtonText" decodes as
 * null through its default.
 */
@Serializable
data class PublisherSdkV1OffersGet200ResponseOffersInnerCreativesInnerInstructionsInner(

    @SerialName("title") val title: kotlin.String,

    @SerialName("subtitle") val subtitle: kotlin.String,

    @SerialName("ctaButtonText") val ctaButtonText: kotlin.String? = null

)

{
}

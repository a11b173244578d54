/*
 * Holds one decoded offer; both URL fields need a java.net.URI serializer registered in the Json
 * instance's serializers module.
 */
package com.talrinex.encore.generated

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if clickUrl, title, imageUrl or advertiserName is missing; description and perk
 * default to null.
 */
@Serializable
data class PublisherSdkV1OffersMessagePost200ResponseOffer(

    @Contextual
    @SerialName(value = "clickUrl")
    val clickUrl: java.net.URI,

    @SerialName(value = "title")
    val title: String,

    @SerialName(value = "description")
    val description: String ? = null,

    @Contextual
    @SerialName(value = "imageUrl")
    val imageUrl: java.net.URI,

    @SerialName(value = "advertiserName")
    val advertiserName: String,

    @SerialName(value = "perk")
    val perk: String ? = null

)

/*
 * Holds one UI config variant read from JSON: its UUID, its name, its minimum SDK version as text
 * and a map of raw JSON config values.
 */
package com.talrinex.encore.generated

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import java.util.UUID

/**
 * No field has a default, so decoding needs all four keys, and UUID needs a contextual serializer
 * registered in the Json module.
 */
@Serializable

data class PublisherSdkV1UiConfigGet200ResponseAnyOfSduiConfig (
    @Contextual @SerialName(value = "variantId") val variantId: UUID,
    @SerialName(value = "variantName") val variantName: kotlin.String,
    @SerialName(value = "minSdkVersion") val minSdkVersion: kotlin.String,
    @Contextual @SerialName(value = "config") val config: kotlin.collections.Map<String, JsonElement>
)

/*
 * Holds a UI values object made of a text part and an appearance part, serialized under the keys
 * "text" and "appearance".
 */
package com.talrinex.encore.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Neither property has a default, so decoding fails if either key is missing.
 */
@Serializable
data class PublisherSdkV1ConfigGet200ResponseUiValues(
    @SerialName(value = "text")
    val text: PublisherSdkV1ConfigGet200ResponseUiValuesText,

    @SerialName(value = "appearance")
    val appearance: PublisherSdkV1ConfigGet200ResponseUiValuesAppearance,

)

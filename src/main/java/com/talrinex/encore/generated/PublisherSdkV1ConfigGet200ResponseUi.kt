/*
 * Models the UI section of a config GET response as a kotlinx.serialization data class, where the
 * JSON key "values" is read into propertyValues.
 */
package com.talrinex.encore.generated

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Only propertyValues must be present; any other key that is absent decodes to null. variantId
 * needs a UUID serializer from the Json instance's serializers module.
 */
@Serializable
data class PublisherSdkV1ConfigGet200ResponseUi (

    @SerialName("values")
    val propertyValues: PublisherSdkV1ConfigGet200ResponseUiValues,

    @SerialName("variantId")
    @Contextual
    val variantId: UUID? = null,

    @SerialName("variantName")
    val variantName: String? = null,

    @SerialName("minSdkVersion")
    val minSdkVersion: String? = null,

    @Contextual
    @SerialName("template")
    val template: Map<String, JsonElement>? = null

)

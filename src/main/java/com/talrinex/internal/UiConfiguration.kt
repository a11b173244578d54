package com.talrinex.internal

import com.talrinex.encore.generated.PublisherSdkV1ConfigGet200ResponseUi
import kotlinx.serialization.Serializable

/**
 * UI configuration from backend.
 *
 * Contains remotely-configured UI values; the SDK only transports them.
 */
@Serializable
internal data class UiConfiguration(
    val variantId: String? = null,
    val variantName: String? = null,
    val minSdkVersion: String? = null,
    val uiValues: UiValuesConfiguration? = null
) {
    /**
     * Secondary constructor: build a [UiConfiguration] from the typed backend DTO.
     */
    constructor(dto: PublisherSdkV1ConfigGet200ResponseUi) : this(
        variantId = dto.variantId?.toString(),
        variantName = dto.variantName,
        minSdkVersion = dto.minSdkVersion,
        uiValues = dto.propertyValues?.let { UiValuesConfiguration(it) }
    )
}

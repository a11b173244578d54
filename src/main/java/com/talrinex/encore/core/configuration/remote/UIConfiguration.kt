package com.talrinex.encore.core.configuration.remote

import com.talrinex.encore.generated.PublisherSdkV1ConfigGet200ResponseUi
import com.squareup.moshi.JsonClass

/**
 * UI configuration derived from the v1 config response.
 *
 * - [variantId] — variant identifier
 * - [variantName] — name of the variant
 * - [minSdkVersion] — minimum SDK version
 * - [uiValues] — publisher-configurable visual values (colors, text)
 */
@JsonClass(generateAdapter = true)
internal data class UIConfiguration(
    val variantId: String? = null,
    val variantName: String? = null,
    val minSdkVersion: String? = null,
    val uiValues: UIValuesConfiguration? = null
) {
    /**
     * variantId is kept as its string form; a null variantId or propertyValues leaves that field
     * null instead of failing.
     */
    internal constructor(dto: PublisherSdkV1ConfigGet200ResponseUi) : this(
        variantId = dto.variantId?.toString(),
        variantName = dto.variantName,
        minSdkVersion = dto.minSdkVersion,
        uiValues = dto.propertyValues?.let { UIValuesConfiguration(it) },
    )
}

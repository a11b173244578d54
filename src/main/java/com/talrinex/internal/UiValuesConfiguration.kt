/*
 * Holds the publisher's UI text and accent colors as nullable strings. Every field defaults to
 * null, so absent values decode as null.
 */
package com.talrinex.internal

import com.talrinex.encore.generated.PublisherSdkV1ConfigGet200ResponseUiValues
import kotlinx.serialization.Serializable

/**
 * Parsed UI configuration values from the publisher config endpoint.
 */
@Serializable
internal data class UiValuesConfiguration(
    @JvmField val appName: String? = null,
    @JvmField val title: String? = null,
    @JvmField val subtitle: String? = null,
    @JvmField val accentTitle: String? = null,
    @JvmField val accentColor: String? = null,
    @JvmField val accentTitleColor: String? = null,
    @JvmField val customHeadline: String? = null,
    @JvmField val customSubheadline: String? = null
) {
    /**
     * Flattens the generated response object: both accent colors come from its appearance group,
     * and all other fields come from its text group.
     */
    constructor(dto: PublisherSdkV1ConfigGet200ResponseUiValues) : this(
        appName = dto.text.appName,
        title = dto.text.title,
        subtitle = dto.text.subtitle,
        accentTitle = dto.text.accentTitle,
        accentColor = dto.appearance.accentColor,
        accentTitleColor = dto.appearance.accentTitleColor,
        customHeadline = dto.text.customHeadline,
        customSubheadline = dto.text.customSubheadline
    )
}

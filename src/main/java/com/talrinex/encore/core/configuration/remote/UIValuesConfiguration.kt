/*
 * Holds the optional UI text and colours, and its secondary constructor flattens the dto's text
 * and appearance groups into six nullable fields.
 */
package com.talrinex.encore.core.configuration.remote

import com.talrinex.encore.generated.PublisherSdkV1ConfigGet200ResponseUiValues
import com.squareup.moshi.JsonClass

/**
 * Publisher-configurable visual values for the UI.
 *
 * All fields are optional.
 */
@JsonClass(generateAdapter = true)
internal data class UIValuesConfiguration(
    val appName: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val accentTitle: String? = null,
    val accentColor: String? = null,
    val accentTitleColor: String? = null
) {
    /**
     * Reads dto.text and dto.appearance without null checks, so the four text fields come only
     * from text and the two colours come only from appearance.
     */
    internal constructor(dto: PublisherSdkV1ConfigGet200ResponseUiValues) : this(
        appName = dto.text.appName,
        title = dto.text.title,
        subtitle = dto.text.subtitle,
        accentTitle = dto.text.accentTitle,
        accentColor = dto.appearance.accentColor,
        accentTitleColor = dto.appearance.accentTitleColor,
    )
}

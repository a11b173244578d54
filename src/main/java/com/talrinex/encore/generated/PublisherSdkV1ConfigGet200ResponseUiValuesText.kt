/*
 * Holds optional display text strings decoded from a JSON object with kotlinx.serialization, each
 * property bound to the JSON key named in its @SerialName.
 */
package com.talrinex.encore.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable with a null default, so a missing key or an explicit JSON null both
 * decode to null instead of failing; with default Json settings, null-valued properties are left
 * out when encoding.
 */
@Serializable
data class PublisherSdkV1ConfigGet200ResponseUiValuesText(
    @SerialName("appName")
    val appName: String? = null,
    @SerialName("title")
    val title: String? = null,
    @SerialName("subtitle")
    val subtitle: String? = null,
    @SerialName("offerDescription")
    val offerDescription: String? = null,
    @SerialName("instructionsTitle")
    val instructionsTitle: String? = null,
    @SerialName("lastStepHeader")
    val lastStepHeader: String? = null,
    @SerialName("lastStepDescription")
    val lastStepDescription: String? = null,
    @SerialName("creditClaimedTitle")
    val creditClaimedTitle: String? = null,
    @SerialName("creditClaimedSubtitle")
    val creditClaimedSubtitle: String? = null,
    @SerialName("applyCreditsButton")
    val applyCreditsButton: String? = null,
    @SerialName("accentTitle")
    val accentTitle: String? = null,
    @SerialName("customHeadline")
    val customHeadline: String? = null,
    @SerialName("customSubheadline")
    val customSubheadline: String? = null
)

package com.talrinex.encore.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Publisher SDK config response: UI, entitlements and experiments slices plus an optional locale.
 */
@Serializable
public data class PublisherSdkV1ConfigGet200Response(
    @SerialName("success")
    val success: Boolean,
    @SerialName("ui")
    val ui: PublisherSdkV1ConfigGet200ResponseUi,
    @SerialName("entitlements")
    val entitlements: PublisherSdkV1ConfigGet200ResponseEntitlements,
    @SerialName("experiments")
    val experiments: PublisherSdkV1ConfigGet200ResponseExperiments,
    @SerialName("locale")
    val locale: String? = null
)

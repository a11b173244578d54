package com.talrinex.encore.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Native entitlement metadata. All four fields are required.
 */
@Serializable
data class PublisherSdkV1ConfigGet200ResponseEntitlementsNative(
    @SerialName("type")
    val type: String,
    @SerialName("value")
    val value: String,
    @SerialName("unit")
    val unit: String,
    @SerialName("durationDays")
    val durationDays: Int,
)

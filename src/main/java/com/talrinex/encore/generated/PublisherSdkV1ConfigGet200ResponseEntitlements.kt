package com.talrinex.encore.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Available entitlement-source modes and their configuration.
 */
@Serializable
data class PublisherSdkV1ConfigGet200ResponseEntitlements(
    @SerialName("iap")
    val iap: PublisherSdkV1ConfigGet200ResponseEntitlementsIap? = null,

    @SerialName("native")
    val native: PublisherSdkV1ConfigGet200ResponseEntitlementsNative? = null
)

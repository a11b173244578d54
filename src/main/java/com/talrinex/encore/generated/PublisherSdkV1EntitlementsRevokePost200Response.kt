/*
 * Holds a decoded JSON response: a success flag, three nested objects under the keys
 * "provisional", "verified" and "all", and an integer execution time in milliseconds.
 */
package com.talrinex.encore.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so kotlinx.serialization requires all five keys when decoding.
 */
@Serializable
public data class PublisherSdkV1EntitlementsRevokePost200Response(
    @SerialName("success")
    val success: Boolean,
    @SerialName("provisional")
    val provisional: PublisherSdkV1EntitlementsRevokePost200ResponseProvisional,
    @SerialName("verified")
    val verified: PublisherSdkV1EntitlementsRevokePost200ResponseVerified,
    @SerialName("all")
    val all: PublisherSdkV1EntitlementsRevokePost200ResponseAll,
    @SerialName("executionTimeMs")
    val executionTimeMs: Int,
)

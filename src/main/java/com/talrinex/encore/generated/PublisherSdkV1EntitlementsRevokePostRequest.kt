/*
 * Serializable request body for revoking entitlements; it carries one required user identifier.
 */
package com.talrinex.encore.generated

import kotlinx.serialization.Serializable

@Serializable
data class PublisherSdkV1EntitlementsRevokePostRequest(
    val userId: String,
)

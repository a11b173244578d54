/*
 * Serializable payload holding user id, platform and SDK version, with optional account and device
 * model fields.
 */
package com.talrinex.internal

import kotlinx.serialization.Serializable

@Serializable
internal data class TesterRevealRequest(
    val userId: String,
    val appAccountId: String? = null,
    val platform: String,
    val deviceModel: String? = null,
    val sdkVersion: String,
)

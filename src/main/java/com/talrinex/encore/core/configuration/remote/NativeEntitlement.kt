package com.talrinex.encore.core.configuration.remote

import com.squareup.moshi.JsonClass

/**
 * Entitlement record with four required fields, serialized by NativeEntitlementJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class NativeEntitlement(val type: String, val value: String, val unit: String, val durationDays: Int)

/*
 * Names the product for the iap entitlement; productId is required and non-null.
 */
package com.talrinex.encore.core.configuration.remote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IAPEntitlement(
    val productId: String,
)

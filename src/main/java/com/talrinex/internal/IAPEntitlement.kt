/*
 * Serializable product id, with offer and base plan ids defaulting to null.
 */
package com.talrinex.internal

import kotlinx.serialization.Serializable

@Serializable
internal data class IAPEntitlement(
    val productId: String,
    val offerId: String? = null,
    val basePlanId: String? = null,
)

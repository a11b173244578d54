/*
 * Holds the optional iap and native entitlement settings, built by Moshi from JSON or copied from
 * the generated response DTO; usesIAPMode and iapProductId both read only the iap entry.
 */
package com.talrinex.encore.core.configuration.remote

import com.talrinex.encore.generated.PublisherSdkV1ConfigGet200ResponseEntitlements
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EntitlementConfiguration(
    val iap: IAPEntitlement? = null,
    val native: NativeEntitlement? = null,
) {
    constructor(dto: PublisherSdkV1ConfigGet200ResponseEntitlements) : this(
        iap = dto.iap?.let { IAPEntitlement(it.productId) },
        native = dto.native?.let { NativeEntitlement(it.type, it.value, it.unit, it.durationDays) },
    )

    val usesIAPMode: Boolean get() = iap != null

    val iapProductId: String? get() = iap?.productId
}

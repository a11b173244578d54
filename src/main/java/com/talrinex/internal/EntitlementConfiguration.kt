/*
 * Serializable entitlement settings, where each kind is optional and null by default; the
 * secondary constructor copies the matching fields from the generated config response.
 */
package com.talrinex.internal

import com.talrinex.encore.generated.PublisherSdkV1ConfigGet200ResponseEntitlements
import kotlinx.serialization.Serializable

@Serializable
internal data class EntitlementConfiguration(
    val iap: IAPEntitlement? = null,
    val native: NativeEntitlement? = null,
) {
    constructor(dto: PublisherSdkV1ConfigGet200ResponseEntitlements) : this(
        iap = dto.iap?.let { IAPEntitlement(productId = it.productId, offerId = it.offerId, basePlanId = it.basePlanId) },
        native = dto.native?.let {
            NativeEntitlement(type = it.type, value = it.value, unit = it.unit, durationDays = it.durationDays)
        }
    )

    /**
     * Null when no IAP entitlement is configured.
     */
    val iapProductId: String?
        get() = iap?.productId
}

/*
 * Holds the optional provisional part of an entitlement revoke response (free trial, discounts
 * list and credits); each field is nullable and defaults to null, so JSON omitting any key still
 * decodes.
 */
package com.talrinex.encore.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable

data class PublisherSdkV1EntitlementsRevokePost200ResponseProvisional (

    @SerialName(value = "freeTrial")
    val freeTrial: PublisherSdkV1EntitlementsRevokePost200ResponseProvisionalFreeTrial? = null,

    @SerialName(value = "discounts")
    val discounts: kotlin.collections.List<PublisherSdkV1EntitlementsRevokePost200ResponseProvisionalDiscountsInner>? = null,

    @SerialName(value = "credits")
    val credits: PublisherSdkV1EntitlementsRevokePost200ResponseProvisionalCredits? = null

)

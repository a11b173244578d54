/*
 * Models a revoke response body with three optional parts (free trial, discounts and credits),
 * read from JSON keys of the same names.
 */
package com.talrinex.encore.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property defaults to null, so a JSON object missing any key still decodes, and missing
 * discounts stay null, not an empty list.
 */
@Serializable
data class PublisherSdkV1EntitlementsRevokePost200ResponseAll(

    @SerialName("freeTrial")
    val freeTrial: PublisherSdkV1EntitlementsRevokePost200ResponseProvisionalFreeTrial? = null,

    @SerialName("discounts")
    val discounts: List<PublisherSdkV1EntitlementsRevokePost200ResponseProvisionalDiscountsInner>? = null,

    @SerialName("credits")
    val credits: PublisherSdkV1EntitlementsRevokePost200ResponseProvisionalCredits? = null,

)

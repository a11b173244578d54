/*
 * Models the verified part of a revoke response, reusing the provisional free-trial, discount and
 * credit types.
 */
package com.talrinex.encore.generated

import kotlinx.serialization.Serializable

/**
 * Null defaults let decoded JSON omit any field.
 */
@Serializable
data class PublisherSdkV1EntitlementsRevokePost200ResponseVerified(
    val freeTrial: PublisherSdkV1EntitlementsRevokePost200ResponseProvisionalFreeTrial? = null,
    val discounts: List<PublisherSdkV1EntitlementsRevokePost200ResponseProvisionalDiscountsInner>? = null,
    val credits: PublisherSdkV1EntitlementsRevokePost200ResponseProvisionalCredits? = null,
)

/*
 * Serializable record pairing a claim token with an offer URL, both required non-null strings.
 */
package com.talrinex.encore.generated

import kotlinx.serialization.Serializable

@Serializable
public data class PublisherSdkV1RedemptionsClaimPost200Response(
    val claimToken: String,
    val offerUrl: String
)

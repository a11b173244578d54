/*
 * Immutable kotlinx-serializable record carrying a key id, offer id, nonce, timestamp and
 * signature, all required.
 */
package com.talrinex.encore.generated

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import java.math.BigDecimal
import java.util.UUID

@Serializable
public data class PublisherSdkV1PromoSignatureGet200Response(
    val keyId: String,
    val offerId: String,
    @Contextual
    val nonce: UUID,
    @Contextual
    val timestamp: BigDecimal,
    val signature: String
)

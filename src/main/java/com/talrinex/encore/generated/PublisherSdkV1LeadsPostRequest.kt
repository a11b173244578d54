/*
 * Serializable data holder that pairs a user, email and campaign with a transaction id and an
 * optional trial length.
 */
package com.talrinex.encore.generated

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
public data class PublisherSdkV1LeadsPostRequest(
    public val userId: String,
    @Contextual public val campaignId: UUID,
    public val email: String,
    @Contextual public val transactionId: UUID,
    public val trialDurationDays: Int? = null,
)

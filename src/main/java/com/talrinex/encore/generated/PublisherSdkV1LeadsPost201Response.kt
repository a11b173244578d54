/*
 * Response with a success flag and a UUID leadId; because leadId is @Contextual, a UUID serializer
 * must be registered in the serializers module.
 */
package com.talrinex.encore.generated

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
public data class PublisherSdkV1LeadsPost201Response(
    val success: Boolean,
    @Contextual val leadId: UUID,
)

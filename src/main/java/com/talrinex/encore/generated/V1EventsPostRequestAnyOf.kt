package com.talrinex.encore.generated

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * @param eventId
 * @param eventTimestamp
 * @param distinctId Optional.
 * @param properties Event-specific properties.
 */

@Serializable


data class V1EventsPostRequestAnyOf (

    @Contextual
    @SerialName(value = "event_id")
    val eventId: UUID,
    @SerialName(value = "event_name")
    val eventName: String,
    @SerialName(value = "event_timestamp")
    val eventTimestamp: String,
    /* Optional. */
    @SerialName(value = "distinct_id")
    val distinctId: String? = null,
    /* Event-specific properties. */
    @Contextual
    @SerialName(value = "properties")
    val properties: Map<String, kotlinx.serialization.json.JsonElement>? = null

)

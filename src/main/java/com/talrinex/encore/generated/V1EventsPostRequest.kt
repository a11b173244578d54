/*
 * Serializable payload holding an event's UUID, name and timestamp string, plus an optional
 * distinct id and JSON property map, each under a snake_case key.
 */
package com.talrinex.encore.generated

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The Json instance needs a contextual UUID serializer in its module for eventId; missing optional
 * keys decode to null.
 */
@Serializable
data class V1EventsPostRequest(
    @SerialName("event_id") @Contextual val eventId: UUID,
    @SerialName("event_name") val eventName: String,
    @SerialName("event_timestamp") val eventTimestamp: String,
    @SerialName("distinct_id") val distinctId: String? = null,
    @SerialName("properties") @Contextual val properties: Map<String, JsonElement>? = null,
)

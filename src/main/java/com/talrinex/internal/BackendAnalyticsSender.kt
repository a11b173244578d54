package com.talrinex.internal

import com.talrinex.encore.generated.V1EventsPostRequestAnyOf
import kotlinx.serialization.json.JsonPrimitive
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * Sends SDK events to backend /v1/events endpoint using OpenAPI-generated models.
 * Translates EventEnvelope to the generated V1EventsPostRequestAnyOf model.
 */
internal class BackendAnalyticsSender(
    private val apiClient: ApiClient,
) : AnalyticsSender {
    override suspend fun sendEvent(envelope: EventEnvelope) {
        // Flatten properties + metadata into a single JSON map, dropping null values.
        val allProps = (envelope.properties + envelope.metadata).filterValues { it != null }
        // When a key appears in both maps, the metadata value wins. Numbers and booleans keep
        // their JSON type, and everything else is sent as its string form.
        val flatProperties = allProps.mapValues { (_, value) ->
            when (value) {
                is Number -> JsonPrimitive(value)
                is Boolean -> JsonPrimitive(value)
                else -> JsonPrimitive(value.toString())
            }
        }

        // Convert timestamp Date to ISO 8601 UTC string with milliseconds
        val isoFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }

        // UUID.fromString throws when eventId is not a UUID. This runs outside the try below, so
        // the exception reaches the caller.
        val request = V1EventsPostRequestAnyOf(
            eventId = UUID.fromString(envelope.eventId),
            eventName = envelope.eventName,
            eventTimestamp = isoFormatter.format(envelope.timestamp),
            distinctId = envelope.distinctId,
            properties = flatProperties,
        )

        EncoreLog.debug("[BackendAnalytics] Sending event: ${envelope.eventId} | ${envelope.eventName}")

        // Send failures are only logged and swallowed. The event is not retried.
        try {
            apiClient.sendBody("events", request, V1EventsPostRequestAnyOf.serializer())
        } catch (e: Exception) {
            EncoreLog.debug("[BackendAnalytics] Failed to send event: ${e.message}")
        }
    }
}

package com.talrinex.internal

import java.util.Date

/**
 * One analytics event as handed to each [AnalyticsSender]: the event's own [properties] plus the
 * identity [metadata] added by [Analytics].
 */
internal data class EventEnvelope(
    val eventId: String,
    val eventName: String,
    val timestamp: Date,
    val distinctId: String,
    val properties: Map<String, Any?>,
    val metadata: Map<String, Any?>,
)

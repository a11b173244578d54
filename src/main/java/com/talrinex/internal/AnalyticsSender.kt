package com.talrinex.internal

/**
 * A destination for analytics events. [Analytics] fans every event out to all its senders.
 */
internal interface AnalyticsSender {
    suspend fun sendEvent(envelope: EventEnvelope)

    /** Called when the user's identity changes; senders that keep no identity ignore it. */
    fun updateIdentity(userId: String, identity: Map<String, String>) {}
}

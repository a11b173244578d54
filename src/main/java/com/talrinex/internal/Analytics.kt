package com.talrinex.internal

import com.talrinex.encore.Encore
import java.util.Date
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.serializer

/**
 * Fans out analytics events to all sinks.
 * Enriches every event with identity fields (platform, sdk_version, app_package_name, app_account_id).
 */
class Analytics internal constructor(
    private val sinks: List<AnalyticsSender>,
    private val appPackageName: String,
    private val keyValueStore: PreferenceStorage,
    private val identityManager: IdentityManager,
) {
    /** Set on setUserId() calls. */
    @Volatile
    var userId: String? = null
        private set

    /** SupervisorJob: failure of one send doesn't cancel the others. */
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, _ -> }
    )

    /**
     * Emits [event] to all sinks. Each sink gets its own coroutine on the analytics scope;
     * this call does not wait for them.
     */
    fun track(event: TrackedEvent, distinctId: String? = null) {
        // The distinctId comes from the explicit argument first, then the stored userId, then
        // "anonymous" with a warning.
        val resolvedDistinctId = distinctId ?: userId ?: run {
            EncoreLog.warn("[Analytics] No distinctId or userId available — using 'anonymous'")
            "anonymous"
        }

        // Check deduplication using the persisted key-value store
        if (isDuplicateEvent(event.eventName, resolvedDistinctId)) {
            // Dedup runs before the envelope is built, so a skipped event never reaches any sink.
            return // Silently skip duplicate
        }

        // Identity fields go on every event. app_account_id is left out entirely when null.
        val extraFields = buildMap {
            put("platform", "android")
            put("sdk_version", Encore.SDK_VERSION)
            put("app_package_name", appPackageName)
            identityManager.appAccountId?.let { put("app_account_id", it) }
        }

        // One Date instance feeds both the derived id and createdAt, so the two always agree.
        val createdAt = Date()
        val envelope = EventEnvelope(
            eventId = UuidGenerator.deterministicUuid(
                userId = resolvedDistinctId,
                tag = event.eventName,
                date = createdAt
            ),
            eventName = event.eventName,
            timestamp = createdAt,
            distinctId = resolvedDistinctId,
            properties = event.properties,
            metadata = extraFields,
        )

        // The empty exception handler swallows sink failures, and SupervisorJob keeps the other
        // sinks running.
        sinks.forEach { scope.launch { it.sendEvent(envelope) } }
    }

    /**
     * Sets the user's identity for all subsequent events, passes it to the sinks
     * and tracks user_identified (deduplicated per user within 24 hours).
     */
    fun setUserId(userId: String) {
        // Set before track so user_identified below resolves its distinctId to this new userId.
        this.userId = userId

        // Notify all sinks of the new user ID
        sinks.forEach { sink ->
            val identity = mapOf("user_id" to userId, "app_package_name" to appPackageName)
            sink.updateIdentity(userId, identity)
        }

        // Track user identification
        track(UserIdentifiedEvent(userId = userId))
    }

    /**
     * True only for listed events already recorded for the same distinctId within 24 hours.
     * Tracked at T, then again at T+23h, it is skipped. At T+25h it is emitted and re-stamped.
     */
    private fun isDuplicateEvent(eventName: String, distinctId: String): Boolean {
        // Only deduplicate for specific events
        if (eventName !in USER_IDENTIFIED_EVENTS) {
            return false
        }

        // Keyed per event name and distinct id, so each user has an independent window.
        val dedupKey = "analytics_dedup_${eventName}_$distinctId"

        val now = System.currentTimeMillis()
        try {
            val lastTrackedMs = keyValueStore.readValue(dedupKey, Long.serializer())
            // 24 hours = 86400000 ms
            if (lastTrackedMs != null && now - lastTrackedMs < 86_400_000L) {
                // A skip does not refresh the timestamp, so the window runs from the last emitted
                // event.
                return true // Duplicate within 24 hours
            }

            // Not a duplicate or expired, store timestamp
            keyValueStore.writeValue(dedupKey, now, Long.serializer())
            return false
        } catch (e: Exception) {
            EncoreLog.warn("[Analytics] Dedup read failed for $eventName: ${e.message}")
            // If the key-value store fails, allow the event
            return false
        }
    }

    companion object {
        /**
         * Events that should only be tracked once per user per 24 hours
         */
        private val USER_IDENTIFIED_EVENTS = setOf("user_identified")
    }
}

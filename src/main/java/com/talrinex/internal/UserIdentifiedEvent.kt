package com.talrinex.internal

/**
 * Event emitted when user identification changes
 */
internal class UserIdentifiedEvent(
    private val userId: String
) : TrackedEvent {
    /**
     * The only property sent with this event is the user id under "user_id".
     */
    override val eventName = "user_identified"

    override val properties: Map<String, Any?> get() = mapOf(
        "user_id" to userId
    )
}

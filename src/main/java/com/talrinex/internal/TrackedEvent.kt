/*
 * An event to track, given by its name and property values.
 */
package com.talrinex.internal

interface TrackedEvent {
    val properties: Map<String, Any?>

    val eventName: String
}

/*
 * Converts NCLExperiment to and from a JSON object with three required fields: two ints and one
 * boolean. fromJson matches each name against the options table and sends the value to the shared
 * int or boolean adapter. It skips unknown names and throws when any field is null or absent.
 * toJson writes all three fields in a fixed order and rejects a null experiment.
 */
package com.talrinex.encore.core.configuration.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NCLExperimentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NCLExperiment>() {
    /**
     * The index of each name here is what the when branches in fromJson match (0 rolloutPct, 1
     * assignmentVersion, 2 enabled), so reordering this list would store values in the wrong
     * variables.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("rolloutPct",
            "assignmentVersion",
            "enabled")

    /**
     * This one int adapter reads and writes both rolloutPct and assignmentVersion.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "rolloutPct")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
            "enabled")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("NCLExperiment").append(')')
    }

    override fun fromJson(reader: JsonReader): NCLExperiment {
        var rolloutPct: Int? = null
        var assignmentVersion: Int? = null
        var enabled: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matching index from options, or -1 for a name not in it.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null fails here, at the field itself, instead of passing
                    // through to the missing-property check; if a name repeats, the later value
                    // overwrites the earlier one.
                    rolloutPct = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rolloutPct",
                            "rolloutPct", reader)
                }
                1 -> {
                    assignmentVersion = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("assignmentVersion",
                            "assignmentVersion", reader)
                }
                2 -> {
                    enabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enabled",
                            "enabled", reader)
                }
            }
        }
        reader.endObject()
        // Each field that never appeared is still null at this point and raises missingProperty,
        // so an empty object {} fails on rolloutPct first.
        return NCLExperiment(
            rolloutPct = rolloutPct ?: throw Util.missingProperty("rolloutPct", "rolloutPct",
                    reader),
            assignmentVersion = assignmentVersion ?: throw Util.missingProperty("assignmentVersion",
                    "assignmentVersion", reader),
            enabled = enabled ?: throw Util.missingProperty("enabled", "enabled", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: NCLExperiment?) {
        if (value == null) {
            // Nullable output must go through a nullSafe wrapper instead of this adapter.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rolloutPct")
        intAdapter.toJson(writer, value.rolloutPct)
        writer.name("assignmentVersion")
        intAdapter.toJson(writer, value.assignmentVersion)
        writer.name("enabled")
        booleanAdapter.toJson(writer, value.enabled)
        writer.endObject()
    }
}

/*
 * Reads and writes NativeEntitlement as a JSON object with three string fields (type, value, unit)
 * and an int durationDays. fromJson walks the object once and matches each name to its slot
 * through the options table. The three string fields share one adapter. It skips names it does not
 * know, and throws on an explicit null or on any field left unset once the object ends. toJson
 * emits the four names in the same order and requires a non-null entitlement.
 */
package com.talrinex.encore.core.configuration.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NativeEntitlementJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NativeEntitlement>() {
    /**
     * The when branches in fromJson depend on these positions: 0 type, 1 value, 2 unit, 3
     * durationDays.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type",
            "value",
            "unit",
            "durationDays")

    /**
     * Shared by type, value and unit.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "type")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "durationDays")

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("NativeEntitlement").append(')')
    }

    override fun fromJson(reader: JsonReader): NativeEntitlement {
        var type: String? = null
        var value_: String? = null
        var unit: String? = null
        var durationDays: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A value of -1 means the name is not in options; its name and whole value, including
            // any nested structure, are skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                            reader)
                }
                1 -> {
                    // The JSON name here is "value", while the local variable and the first label
                    // passed to the error are value_ and value__.
                    value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__",
                            "value", reader)
                }
                2 -> {
                    unit = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unit", "unit",
                            reader)
                }
                3 -> {
                    // A non-integer number or a null here raises an error rather than leaving
                    // durationDays unset.
                    durationDays = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("durationDays",
                            "durationDays", reader)
                }
            }
        }
        reader.endObject()
        // Each field is checked in turn, so an object carrying only type fails on value; a
        // repeated name keeps its last value.
        return NativeEntitlement(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            value = value_ ?: throw Util.missingProperty("value__", "value", reader),
            unit = unit ?: throw Util.missingProperty("unit", "unit", reader),
            durationDays = durationDays ?: throw Util.missingProperty("durationDays", "durationDays",
                    reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: NativeEntitlement?) {
        // The check runs before beginObject, so a null value writes nothing.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("value")
        stringAdapter.toJson(writer, value.value)
        writer.name("unit")
        stringAdapter.toJson(writer, value.unit)
        writer.name("durationDays")
        intAdapter.toJson(writer, value.durationDays)
        writer.endObject()
    }
}

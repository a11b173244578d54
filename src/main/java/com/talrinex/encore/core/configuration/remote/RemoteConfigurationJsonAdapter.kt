/*
 * Converts RemoteConfiguration to and from a JSON object whose three sections are all optional.
 * fromJson records which names it met in a bit mask. When all three were present it calls the
 * primary constructor. Otherwise it calls Kotlin's default-arguments constructor through
 * reflection, and the mask tells that constructor which parameters to fill with their defaults.
 * That constructor is looked up once and cached in constructorRef. toJson always writes all three
 * names, passing null sections to the nullable adapters.
 */
package com.talrinex.encore.core.configuration.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RemoteConfigurationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RemoteConfiguration>() {
    /**
     * Position decides the mask bit: ui clears bit 0, entitlements bit 1, experiments bit 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ui",
            "entitlements",
            "experiments")

    private val nullableUIConfigurationAdapter: JsonAdapter<UIConfiguration?> =
            moshi.adapter(UIConfiguration::class.java, emptySet(), "ui")

    private val nullableEntitlementConfigurationAdapter: JsonAdapter<EntitlementConfiguration?> =
            moshi.adapter(EntitlementConfiguration::class.java, emptySet(), "entitlements")

    private val nullableExperimentConfigurationAdapter: JsonAdapter<ExperimentConfiguration?> =
            moshi.adapter(ExperimentConfiguration::class.java, emptySet(), "experiments")

    @Volatile
    private var constructorRef: Constructor<RemoteConfiguration>? = null

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("RemoteConfiguration").append(')')
    }

    override
    fun fromJson(reader: JsonReader): RemoteConfiguration {
        var ui: UIConfiguration? = null
        var entitlements: EntitlementConfiguration? = null
        var experiments: ExperimentConfiguration? = null
        // Starts with every bit set, meaning every parameter takes its default; reading a field
        // clears its bit.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is stored as null and still clears the bit, the same
                    // result as the default.
                    ui = nullableUIConfigurationAdapter.fromJson(reader)
                    mask = mask and (1 shl 0).inv()
                }
                1 -> {
                    entitlements = nullableEntitlementConfigurationAdapter.fromJson(reader)
                    mask = mask and (1 shl 1).inv()
                }
                2 -> {
                    experiments = nullableExperimentConfigurationAdapter.fromJson(reader)
                    mask = mask and (1 shl 2).inv()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with bits 0 to 2 cleared, so all three names were seen; for example, only "ui"
        // present leaves mask -2, which is not -8 and takes the reflective path.
        if (mask == -8) {
            return RemoteConfiguration(
                ui = ui,
                entitlements = entitlements,
                experiments = experiments
            )
        }
        // Parameter list: the three sections, the int mask and the marker type that the
        // default-arguments constructor takes.
        val localConstructor: Constructor<RemoteConfiguration> = this.constructorRef ?:
                RemoteConfiguration::class.java.getDeclaredConstructor(UIConfiguration::class.java,
                EntitlementConfiguration::class.java, ExperimentConfiguration::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
                it }
        // With mask -2, the set bits 1 and 2 make entitlements and experiments take their
        // defaults; the trailing null fills the marker parameter.
        return localConstructor.newInstance(
            ui,
            entitlements,
            experiments,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: RemoteConfiguration?) {
        if (value == null) {
            // Nullable output must go through a nullSafe wrapper instead of this adapter.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ui")
        // The name is written even when the section is null, and the nullable adapter receives
        // that null.
        nullableUIConfigurationAdapter.toJson(writer, value.ui)
        writer.name("entitlements")
        nullableEntitlementConfigurationAdapter.toJson(writer, value.entitlements)
        writer.name("experiments")
        nullableExperimentConfigurationAdapter.toJson(writer, value.experiments)
        writer.endObject()
    }
}

/*
 * Moshi adapter for ExperimentConfiguration as a JSON object with one optional "ncl" key, whose
 * value goes through the NCLExperiment adapter from Moshi; other keys are skipped. Reading tracks
 * with a one-bit mask whether "ncl" appeared, which decides between the plain constructor and the
 * reflected defaults constructor.
 */
package com.talrinex.encore.core.configuration.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ExperimentConfigurationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ExperimentConfiguration>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ncl")

  private val nullableNCLExperimentAdapter: JsonAdapter<NCLExperiment?> =
      moshi.adapter(NCLExperiment::class.java, emptySet(), "ncl")

  @Volatile
  private var constructorRef: Constructor<ExperimentConfiguration>? = null

  override fun toString(): String {
    // 45 is the length of "GeneratedJsonAdapter(ExperimentConfiguration)": 20 + 1 + 23 + 1.
    val resultBuilder = StringBuilder(45)
    resultBuilder.append("GeneratedJsonAdapter")
    resultBuilder.append('(')
    resultBuilder.append("ExperimentConfiguration")
    resultBuilder.append(')')
    return resultBuilder.toString()
  }

  override fun fromJson(reader: JsonReader): ExperimentConfiguration? {
    var ncl: NCLExperiment? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          ncl = nullableNCLExperimentAdapter.fromJson(reader)
          // With a single parameter, setting the mask outright clears bit 0 just as an and would.
          mask0 = 0xFFFFFFFE.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xFFFFFFFE.toInt()) {
      return ExperimentConfiguration(
          ncl = ncl
      )
    }
    // Reached only when "ncl" is absent: the mask stays -1 with bit 0 set, so the defaults
    // constructor gives ncl its null default; the constructor is looked up once and then cached.
    val localConstructor: Constructor<ExperimentConfiguration> = this.constructorRef ?:
        ExperimentConfiguration::class.java.getDeclaredConstructor(NCLExperiment::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
        ncl,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: ExperimentConfiguration?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ncl")
    nullableNCLExperimentAdapter.toJson(writer, value_.ncl)
    writer.endObject()
  }
}

/*
 * Converts UIConfiguration to and from a JSON object keyed variantId, variantName, minSdkVersion
 * and uiValues. fromJson copies each known key into a local and records which keys appeared in a
 * bit mask. It then calls the plain constructor or a cached reflective defaults constructor.
 * uiValues is parsed by the adapter Moshi resolves for UIValuesConfiguration.
 */
package com.talrinex.encore.core.configuration.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class UIConfigurationJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UIConfiguration>() {
  /**
   * The position of each key here is the index selectName returns, and the when branches and mask
   * bits rely on that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("variantId",
      "variantName", "minSdkVersion", "uiValues")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "variantId")

  private val nullableUIValuesConfigurationAdapter: JsonAdapter<UIValuesConfiguration?> =
      moshi.adapter(UIValuesConfiguration::class.java, emptySet(), "uiValues")

  /**
   * Caches the reflective constructor after its first lookup. Two threads racing here may each
   * look it up, which only repeats the work.
   */
  @Volatile
  private var constructorRef: Constructor<UIConfiguration>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("UIConfiguration").append(')') }

  override fun fromJson(reader: JsonReader): UIConfiguration {
    var variantId: String? = null
    var variantName: String? = null
    var minSdkVersion: String? = null
    var uiValues: UIValuesConfiguration? = null
    // Starts with every bit set. Each recognised key clears its own bit, from variantId at bit 0
    // to uiValues at bit 3.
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
          variantId = stringAdapter.fromJson(reader)
          mask = mask and (1 shl 0).inv()
        }
        1 -> {
          variantName = stringAdapter.fromJson(reader)
          mask = mask and (1 shl 1).inv()
        }
        2 -> {
          minSdkVersion = stringAdapter.fromJson(reader)
          mask = mask and (1 shl 2).inv()
        }
        3 -> {
          uiValues = nullableUIValuesConfigurationAdapter.fromJson(reader)
          mask = mask and (1 shl 3).inv()
        }
      }
    }
    reader.endObject()
    // The mask equals 0xfffffff0 only when bits 0 to 3 are all clear, meaning every key appeared,
    // even with a null value. For example, JSON with only variantId and uiValues leaves bits 1 and
    // 2 set, giving 0xfffffff6, so it takes the reflective path.
    if (mask == 0xfffffff0.toInt()) {
      // All parameters with defaults were read, we can call the constructor
      return UIConfiguration(
        variantId = variantId,
        variantName = variantName,
        minSdkVersion = minSdkVersion,
        uiValues = uiValues,
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST", "RedundantSuppression") val localConstructor: Constructor<UIConfiguration> = constructorRef ?:
        UIConfiguration::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, UIValuesConfiguration::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it
    }
    // After the four values, the defaults constructor takes the mask and a null marker, and it
    // uses the declared default for each parameter whose bit is still set. Every default here is
    // null, so the values match the direct call.
    return localConstructor.newInstance(
      variantId,
      variantName,
      minSdkVersion,
      uiValues,
      mask,
      null,
    )
  }

  /**
   * A null UIConfiguration throws instead of writing a JSON null.
   */
  override fun toJson(writer: JsonWriter, value: UIConfiguration?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("variantId")
    stringAdapter.toJson(writer, value.variantId)
    writer.name("variantName")
    stringAdapter.toJson(writer, value.variantName)
    writer.name("minSdkVersion")
    stringAdapter.toJson(writer, value.minSdkVersion)
    writer.name("uiValues")
    nullableUIValuesConfigurationAdapter.toJson(writer, value.uiValues)
    writer.endObject()
  }
}

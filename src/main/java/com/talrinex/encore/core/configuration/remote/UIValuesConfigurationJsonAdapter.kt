/*
 * Converts UIValuesConfiguration to and from a flat JSON object with six string keys. fromJson
 * reads each recognised key with one shared string adapter, skips unknown keys, and clears one bit
 * of a mask for each key it sees. A full mask goes to the plain constructor, and any other mask
 * goes to a reflective defaults constructor that is cached after its first lookup. toJson writes
 * all six keys back in the same order.
 */
package com.talrinex.encore.core.configuration.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class UIValuesConfigurationJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UIValuesConfiguration>() {
  /**
   * selectName returns the index of each key in this list, and that index picks both the when
   * branch and the mask bit.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("appName", "title", "subtitle",
      "accentTitle", "accentColor", "accentTitleColor")

  /**
   * One adapter serves all six fields because they are all nullable strings.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "appName")

  /**
   * Holds the reflective constructor once found. Since it is volatile, other threads see the
   * stored value.
   */
  @Volatile
  private var constructorRef: Constructor<UIValuesConfiguration>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("UIValuesConfiguration").append(')') }

  override fun fromJson(reader: JsonReader): UIValuesConfiguration {
    var appName: String? = null
    var title: String? = null
    var subtitle: String? = null
    var accentTitle: String? = null
    var accentColor: String? = null
    var accentTitleColor: String? = null
    // All bits start set. appName clears bit 0 and accentTitleColor clears bit 5, and a repeated
    // key overwrites its value while its bit stays clear.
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
          appName = stringAdapter.fromJson(reader)
          mask = mask and (1 shl 0).inv()
        }
        1 -> {
          title = stringAdapter.fromJson(reader)
          mask = mask and (1 shl 1).inv()
        }
        2 -> {
          subtitle = stringAdapter.fromJson(reader)
          mask = mask and (1 shl 2).inv()
        }
        3 -> {
          accentTitle = stringAdapter.fromJson(reader)
          mask = mask and (1 shl 3).inv()
        }
        4 -> {
          accentColor = stringAdapter.fromJson(reader)
          mask = mask and (1 shl 4).inv()
        }
        5 -> {
          accentTitleColor = stringAdapter.fromJson(reader)
          mask = mask and (1 shl 5).inv()
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 has the low six bits clear, so every key was present. If the JSON carries only
    // title and accentColor, bits 0, 3 and 5 stay set and the mask is 0xffffffe9.
    if (mask == 0xffffffc0.toInt()) {
      // All parameters with defaults were read, we can call the constructor
      return UIValuesConfiguration(
        appName = appName,
        title = title,
        subtitle = subtitle,
        accentTitle = accentTitle,
        accentColor = accentColor,
        accentTitleColor = accentTitleColor,
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST", "RedundantSuppression") val localConstructor: Constructor<UIValuesConfiguration> = constructorRef ?:
        UIValuesConfiguration::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    // Passes the mask and a null marker after the six values, and each parameter whose bit is
    // still set gets its default of null.
    return localConstructor.newInstance(
      appName,
      title,
      subtitle,
      accentTitle,
      accentColor,
      accentTitleColor,
      mask,
      null,
    )
  }

  /**
   * A null object throws here.
   */
  override fun toJson(writer: JsonWriter, value: UIValuesConfiguration?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("appName")
    stringAdapter.toJson(writer, value.appName)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("subtitle")
    stringAdapter.toJson(writer, value.subtitle)
    writer.name("accentTitle")
    stringAdapter.toJson(writer, value.accentTitle)
    writer.name("accentColor")
    stringAdapter.toJson(writer, value.accentColor)
    writer.name("accentTitleColor")
    stringAdapter.toJson(writer, value.accentTitleColor)
    writer.endObject()
  }
}

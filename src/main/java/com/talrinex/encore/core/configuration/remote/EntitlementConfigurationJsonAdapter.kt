/*
 * Moshi adapter that reads and writes EntitlementConfiguration as a JSON object with optional
 * "iap" and "native" keys, passing each value to an adapter obtained from the Moshi instance and
 * skipping unknown keys. fromJson records in a bitmask which keys appeared. When one is absent, it
 * builds the object through Kotlin's defaults constructor, found by reflection and cached in
 * constructorRef.
 */
package com.talrinex.encore.core.configuration.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EntitlementConfigurationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EntitlementConfiguration>() {
  private val options: JsonReader.Options = JsonReader.Options.of("iap", "native")

  private val nullableIAPEntitlementAdapter: JsonAdapter<IAPEntitlement?> =
      moshi.adapter(IAPEntitlement::class.java, emptySet(), "iap")

  private val nullableNativeEntitlementAdapter: JsonAdapter<NativeEntitlement?> =
      moshi.adapter(NativeEntitlement::class.java, emptySet(), "native")

  @Volatile
  private var constructorRef: Constructor<EntitlementConfiguration>? = null

  override fun toString(): String {
    // 46 is the exact length of "GeneratedJsonAdapter(EntitlementConfiguration)": 20 + 1 + 24 + 1.
    val resultBuilder = StringBuilder(46)
    resultBuilder.append("GeneratedJsonAdapter")
    resultBuilder.append('(')
    resultBuilder.append("EntitlementConfiguration")
    resultBuilder.append(')')
    return resultBuilder.toString()
  }

  override fun fromJson(reader: JsonReader): EntitlementConfiguration? {
    var iap: IAPEntitlement? = null
    var native: NativeEntitlement? = null
    // All bits start set, and each key seen clears its bit (iap is bit 0, native is bit 1); a bit
    // still set tells the defaults constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          iap = nullableIAPEntitlementAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFE.toInt()
        }
        1 -> {
          native = nullableNativeEntitlementAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFD.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Seeing both keys leaves 0xFFFFFFFC, so the plain constructor is enough; with only "iap"
    // present the mask stays 0xFFFFFFFE and native falls back to its null default.
    if (mask0 == 0xFFFFFFFC.toInt()) {
      return EntitlementConfiguration(
          iap = iap,
          native = native
      )
    }
    // Racing threads may both fill the volatile cache, which only repeats the same lookup.
    val localConstructor: Constructor<EntitlementConfiguration> = this.constructorRef ?:
        EntitlementConfiguration::class.java.getDeclaredConstructor(IAPEntitlement::class.java,
        NativeEntitlement::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        iap,
        native,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: EntitlementConfiguration?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("iap")
    nullableIAPEntitlementAdapter.toJson(writer, value_.iap)
    writer.name("native")
    nullableNativeEntitlementAdapter.toJson(writer, value_.native)
    writer.endObject()
  }
}

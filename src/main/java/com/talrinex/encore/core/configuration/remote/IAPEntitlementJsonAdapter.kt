/*
 * Moshi adapter mapping IAPEntitlement to and from a JSON object with a single required string
 * "productId"; unknown keys are skipped, and a missing or null value raises an error instead of
 * producing an object.
 */
package com.talrinex.encore.core.configuration.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class IAPEntitlementJsonAdapter(
  moshi: Moshi
) : JsonAdapter<IAPEntitlement>() {
  private val options: JsonReader.Options = JsonReader.Options.of("productId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "productId")

  override fun toString(): String {
    // 36 is the length of "GeneratedJsonAdapter(IAPEntitlement)": 20 + 1 + 14 + 1.
    val resultBuilder = StringBuilder(36)
    resultBuilder.append("GeneratedJsonAdapter")
    resultBuilder.append('(')
    resultBuilder.append("IAPEntitlement")
    resultBuilder.append(')')
    return resultBuilder.toString()
  }

  override fun fromJson(reader: JsonReader): IAPEntitlement? {
    var productId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here through Util.unexpectedNull; if the key is repeated,
        // the last value wins.
        0 -> productId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId",
            "productId", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No defaults constructor is needed because productId has no default; a missing key fails
    // through Util.missingProperty.
    return IAPEntitlement(
        productId = productId ?: throw Util.missingProperty("productId", "productId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: IAPEntitlement?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("productId")
    stringAdapter.toJson(writer, value_.productId)
    writer.endObject()
  }
}

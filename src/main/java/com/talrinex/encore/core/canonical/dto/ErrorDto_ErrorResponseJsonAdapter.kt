/*
 * Reads and writes ErrorDto.ErrorResponse as a JSON object with the keys error, code and success.
 * fromJson matches each key by its position in options and records in a bit mask which defaulted
 * parameters appeared. When all of them appeared it calls the plain constructor. Otherwise it
 * calls the defaults constructor, which is cached in constructorRef.
 */
package com.talrinex.encore.core.canonical.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ErrorDto_ErrorResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ErrorDto.ErrorResponse>() {
  /**
   * The index of each name is what selectName returns and what fromJson's cases branch on, so
   * reordering the names means renumbering the cases and mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("error", "code", "success")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "error")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "code")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")

  /**
   * Looked up on the first parse that lacks a defaulted key and reused afterwards; concurrent
   * first calls may each perform the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ErrorDto.ErrorResponse>? = null

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ErrorDto.ErrorResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): ErrorDto.ErrorResponse {
    var error: String? = null
    var code: String? = null
    var success: Boolean? = null
    // Each bit cleared marks a parameter with a default value that was present in the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // error has no default, so an explicit JSON null fails here at once, while an absent key
        // fails only after the object ends.
        0 -> error = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("error", "error",
            reader)
        1 -> {
          code = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          success = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Bit 1 is code and bit 2 is success, and 0xfffffff9 has both cleared. With only code present
    // the mask is 0xfffffffd, this test fails, and success takes its default. A repeated key
    // overwrites the value and clears the same bit again.
    if (mask0 == 0xfffffff9.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly.
      return ErrorDto.ErrorResponse(
          error = error ?: throw Util.missingProperty("error", "error", reader),
          code = code,
          success = success
      )
    } else {
      // Use the synthetic defaults constructor so absent values get their defaults.
      val localConstructor: Constructor<ErrorDto.ErrorResponse> = this.constructorRef
          ?: ErrorDto.ErrorResponse::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments are the three values, then the mask, then null for the marker slot. A set
      // bit makes the constructor ignore the passed value for that parameter.
      return localConstructor.newInstance(
          error ?: throw Util.missingProperty("error", "error", reader),
          code,
          success,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ErrorDto.ErrorResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("error")
    // error goes through the non-null adapter, while code and success may be written as JSON null.
    stringAdapter.toJson(writer, value.error)
    writer.name("code")
    nullableStringAdapter.toJson(writer, value.code)
    writer.name("success")
    nullableBooleanAdapter.toJson(writer, value.success)
    writer.endObject()
  }
}

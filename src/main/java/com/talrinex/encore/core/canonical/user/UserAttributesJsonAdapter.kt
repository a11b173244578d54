/*
 * Reads and writes UserAttributes as a JSON object with twenty keys: nineteen nullable strings
 * that share one adapter, plus a string-to-string map under custom. fromJson walks the object
 * once, storing each recognized value and clearing that key's bit in a mask, and it skips unknown
 * keys. When every key appeared it calls the plain constructor. Otherwise it calls the defaults
 * constructor, found by reflection and cached in constructorRef, and passes the mask so that
 * absent parameters take their defaults. toJson writes all twenty keys in the same order.
 */
package com.talrinex.encore.core.canonical.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserAttributesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserAttributes>() {
  /**
   * A key's position in this list is the index selectName returns and also the mask bit it clears,
   * so email is bit 0 and custom is bit 19. The when cases and the constructor argument order both
   * depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("email", "firstName", "lastName",
      "phoneNumber", "postalCode", "city", "state", "countryCode", "latitude", "longitude",
      "dateOfBirth", "gender", "language", "subscriptionTier", "monthsSubscribed", "billingCycle",
      "lastPaymentAmount", "lastActiveDate", "totalSessions", "custom")

  /**
   * One adapter instance decodes and encodes every string key, so an explicit JSON null is
   * accepted for each of them.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "email")

  /**
   * Typed as non-null; fromJson turns an explicit JSON null for custom into an unexpectedNull
   * error instead of storing it.
   */
  private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
      emptySet(), "custom")

  /**
   * Filled on the first parse that lacks any key and reused afterwards; concurrent first calls may
   * each perform the reflective lookup.
   */
  @Volatile
  private var constructorRef: Constructor<UserAttributes>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("UserAttributes").append(')')
    }

  override fun fromJson(reader: JsonReader): UserAttributes {
    var email: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var phoneNumber: String? = null
    var postalCode: String? = null
    var city: String? = null
    var state: String? = null
    var countryCode: String? = null
    var latitude: String? = null
    var longitude: String? = null
    var dateOfBirth: String? = null
    var gender: String? = null
    var language: String? = null
    var subscriptionTier: String? = null
    var monthsSubscribed: String? = null
    var billingCycle: String? = null
    var lastPaymentAmount: String? = null
    var lastActiveDate: String? = null
    var totalSessions: String? = null
    var custom: Map<String, String>? = null
    // Each bit cleared marks a parameter with a default value that was present in the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys return -1 and are skipped along with their values. A repeated key overwrites
      // the earlier value and clears the same bit again.
      when (reader.selectName(options)) {
        0 -> {
          email = nullableStringAdapter.fromJson(reader)
          // 0xfffffffe clears bit 0, and each later case clears the next bit, up to 0xfff7ffff for
          // bit 19.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          firstName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          lastName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          phoneNumber = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          postalCode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          city = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          state = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          countryCode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          latitude = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          longitude = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          dateOfBirth = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          gender = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          language = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          subscriptionTier = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          monthsSubscribed = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          billingCycle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          lastPaymentAmount = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          lastActiveDate = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          totalSessions = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          custom = mapOfStringStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("custom",
              "custom", reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfff00000 has bits 0 to 19 all clear, so this branch runs only when every key appeared at
    // least once; the cast of custom then holds because a null would already have thrown. If only
    // email and custom arrived, the mask is 0xfff7fffe, the test fails, and the defaults
    // constructor fills the other eighteen.
    if (mask0 == 0xfff00000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly.
      return UserAttributes(
          email = email,
          firstName = firstName,
          lastName = lastName,
          phoneNumber = phoneNumber,
          postalCode = postalCode,
          city = city,
          state = state,
          countryCode = countryCode,
          latitude = latitude,
          longitude = longitude,
          dateOfBirth = dateOfBirth,
          gender = gender,
          language = language,
          subscriptionTier = subscriptionTier,
          monthsSubscribed = monthsSubscribed,
          billingCycle = billingCycle,
          lastPaymentAmount = lastPaymentAmount,
          lastActiveDate = lastActiveDate,
          totalSessions = totalSessions,
          custom = custom as Map<String, String>
      )
    } else {
      // Use the synthetic defaults constructor so absent values get their defaults.
      val localConstructor: Constructor<UserAttributes> = this.constructorRef
          ?: UserAttributes::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, Map::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the constructor's parameter order, then come the mask and null for the
      // marker slot. A set bit tells the constructor to ignore the passed value, so an absent
      // custom passed here as null is replaced by its default.
      return localConstructor.newInstance(
          email,
          firstName,
          lastName,
          phoneNumber,
          postalCode,
          city,
          state,
          countryCode,
          latitude,
          longitude,
          dateOfBirth,
          gender,
          language,
          subscriptionTier,
          monthsSubscribed,
          billingCycle,
          lastPaymentAmount,
          lastActiveDate,
          totalSessions,
          custom,
          mask0,
          null
      )
    }
  }

  /**
   * Every key is written on each call, nulls included, in the same order as options. Whether a
   * null value keeps its key in the output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: UserAttributes?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    nullableStringAdapter.toJson(writer, value.email)
    writer.name("firstName")
    nullableStringAdapter.toJson(writer, value.firstName)
    writer.name("lastName")
    nullableStringAdapter.toJson(writer, value.lastName)
    writer.name("phoneNumber")
    nullableStringAdapter.toJson(writer, value.phoneNumber)
    writer.name("postalCode")
    nullableStringAdapter.toJson(writer, value.postalCode)
    writer.name("city")
    nullableStringAdapter.toJson(writer, value.city)
    writer.name("state")
    nullableStringAdapter.toJson(writer, value.state)
    writer.name("countryCode")
    nullableStringAdapter.toJson(writer, value.countryCode)
    writer.name("latitude")
    nullableStringAdapter.toJson(writer, value.latitude)
    writer.name("longitude")
    nullableStringAdapter.toJson(writer, value.longitude)
    writer.name("dateOfBirth")
    nullableStringAdapter.toJson(writer, value.dateOfBirth)
    writer.name("gender")
    nullableStringAdapter.toJson(writer, value.gender)
    writer.name("language")
    nullableStringAdapter.toJson(writer, value.language)
    writer.name("subscriptionTier")
    nullableStringAdapter.toJson(writer, value.subscriptionTier)
    writer.name("monthsSubscribed")
    nullableStringAdapter.toJson(writer, value.monthsSubscribed)
    writer.name("billingCycle")
    nullableStringAdapter.toJson(writer, value.billingCycle)
    writer.name("lastPaymentAmount")
    nullableStringAdapter.toJson(writer, value.lastPaymentAmount)
    writer.name("lastActiveDate")
    nullableStringAdapter.toJson(writer, value.lastActiveDate)
    writer.name("totalSessions")
    nullableStringAdapter.toJson(writer, value.totalSessions)
    writer.name("custom")
    // The map adapter writes custom as a nested JSON object of string values.
    mapOfStringStringAdapter.toJson(writer, value.custom)
    writer.endObject()
  }
}

/*
 * Holds one discount entry from a JSON response: an amount, a unit, and an optional expiry string
 * that is null when absent. The amount uses @Contextual, so the Json instance needs a BigDecimal
 * serializer registered. The nested Unit enum is decoded through UnitSerializer, so unexpected
 * unit strings do not fail decoding.
 */
package com.talrinex.encore.generated

import java.math.BigDecimal
import kotlinx.serialization.Contextual
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * @param value Discount value, interpreted according to [unit].
 * @param unit Unit of [value].
 * @param expiresAt Expiry of the discount, if any.
 */
@Serializable
public data class PublisherSdkV1EntitlementsRevokePost200ResponseProvisionalDiscountsInner(
    @SerialName(value = "value")
    @Contextual
    val value: BigDecimal,
    @SerialName(value = "unit")
    val unit: Unit,
    @SerialName(value = "expiresAt")
    val expiresAt: String? = null
) {
    @Serializable(with = UnitSerializer::class)
    public enum class Unit(public val value: String) {
        @SerialName(value = "percent")
        percent("percent"),

        @SerialName(value = "dollars")
        dollars("dollars"),

        @SerialName(value = "unknown_default_open_api")
        unknown_default_open_api("unknown_default_open_api");
    }

    // Serializes Unit as its raw string; unrecognized values fall back to unknown_default_open_api.
    internal object UnitSerializer : KSerializer<Unit> {

        override val descriptor: SerialDescriptor =
            String.serializer().descriptor

        override fun deserialize(decoder: Decoder): Unit {
            val decodedValue = decoder.decodeSerializableValue(String.serializer())
            // Comparison is exact and case-sensitive, so "Percent" or "euros" both become
            // unknown_default_open_api.
            return Unit.entries.firstOrNull {
                it.value == decodedValue
            } ?: Unit.unknown_default_open_api
        }

        override fun serialize(
            encoder: Encoder,
            value: Unit
        ) {
            // The fallback entry re-encodes as its own literal, not the unrecognized text that was
            // originally received.
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }
}

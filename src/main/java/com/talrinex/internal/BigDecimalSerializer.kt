/*
 * Converts between JSON and BigDecimal through the text of the JSON primitive; both directions
 * cast to the JSON encoder or decoder, so any other format fails with ClassCastException.
 */
package com.talrinex.internal

import java.math.BigDecimal
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonUnquotedLiteral
import kotlinx.serialization.json.jsonPrimitive

/**
 * Reads a BigDecimal from a JSON number (or numeric string) without going through Double, and
 * writes it back as a JSON number.
 */
internal object BigDecimalSerializer : KSerializer<BigDecimal> {
    /**
     * Declared as a string primitive, although serialize writes an unquoted number.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("java.math.BigDecimal", PrimitiveKind.STRING)

    /**
     * content accepts both "12.50" and 12.50; non-numeric text throws NumberFormatException from
     * BigDecimal.
     */
    override fun deserialize(decoder: Decoder): BigDecimal =
        BigDecimal((decoder as JsonDecoder).decodeJsonElement().jsonPrimitive.content)

    /**
     * toPlainString avoids exponent form, so 1E+3 is written as 1000; the unquoted-literal API
     * needs this opt-in.
     */
    @OptIn(ExperimentalSerializationApi::class)
    override fun serialize(encoder: Encoder, value: BigDecimal) =
        (encoder as JsonEncoder).encodeJsonElement(JsonUnquotedLiteral(value.toPlainString()))
}

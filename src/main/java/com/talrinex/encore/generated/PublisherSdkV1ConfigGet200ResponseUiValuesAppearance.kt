/*
 * Models an appearance block with an optional mode and two optional color strings, each left null
 * when missing from the input. The nested Mode enum travels as a plain string through
 * ModeSerializer.
 */
package com.talrinex.encore.generated

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable
data class PublisherSdkV1ConfigGet200ResponseUiValuesAppearance (

    @SerialName(value = "mode")
    val mode: Mode? = null,

    @SerialName(value = "accentColor")
    val accentColor: String? = null,

    @SerialName(value = "accentTitleColor")
    val accentTitleColor: String? = null
) {
        @Serializable(with = ModeSerializer::class)
enum class Mode(val value: String){

    @SerialName(value = "light")
    light("light"),

    @SerialName(value = "dark")
    dark("dark"),

    @SerialName(value = "auto")
    auto("auto"),

    @SerialName(value = "unknown_default_open_api")
    unknown_default_open_api("unknown_default_open_api");
            
}

/**
 * Custom serializer for Mode.
 * Makes deserialization resilient to invalid/unknown enum values.
 * Falls back to `unknown_default_open_api` if the value is not recognized.
 */
object ModeSerializer : KSerializer<Mode> {
            /**
             * Describes the wire form as a plain string, so Mode is encoded as a primitive string
             * rather than an enum.
             */
            override val descriptor: SerialDescriptor = String.serializer().descriptor

            override fun serialize(encoder: Encoder, value: Mode) {
                encoder.encodeSerializableValue(String.serializer(), value.value)
            }

            override fun deserialize(decoder: Decoder): Mode {
                val value = decoder.decodeSerializableValue(String.serializer())
                // Matching is exact and case-sensitive: "Dark" finds no entry, while a literal
                // "dark" yields dark.
                return Mode.entries.find { it.value == value } ?: Mode.unknown_default_open_api
            }
        }

}

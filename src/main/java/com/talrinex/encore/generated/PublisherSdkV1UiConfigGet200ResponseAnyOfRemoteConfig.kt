/*
 * Holds a remotely supplied UI configuration that is decoded with kotlinx.serialization: display
 * texts, colours, entitlement details and an appearance mode. Every property defaults to null, so
 * a payload that omits a key still decodes and leaves that property null. The appearance mode has
 * its own serializer. It reads and writes the enum's string value and maps any string it does not
 * recognise to a catch-all constant, so a new server value does not make decoding fail.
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
data class PublisherSdkV1UiConfigGet200ResponseAnyOfRemoteConfig(
    @SerialName(value = "appName") val appName: String? = null,
    @SerialName(value = "titleText") val titleText: String? = null,
    @SerialName(value = "subtitleText") val subtitleText: String? = null,
    @SerialName(value = "offerDescriptionText") val offerDescriptionText: String? = null,
    @SerialName(value = "instructionsTitleText") val instructionsTitleText: String? = null,
    @SerialName(value = "lastStepHeaderText") val lastStepHeaderText: String? = null,
    @SerialName(value = "lastStepDescriptionText") val lastStepDescriptionText: String? = null,
    @SerialName(value = "creditClaimedTitleText") val creditClaimedTitleText: String? = null,
    @SerialName(value = "creditClaimedSubtitleText") val creditClaimedSubtitleText: String? = null,
    @SerialName(value = "applyCreditsButtonText") val applyCreditsButtonText: String? = null,
    @SerialName(value = "accentTitleText") val accentTitleText: String? = null,
    @SerialName(value = "accentTitleColor") val accentTitleColor: String? = null,
    @SerialName(value = "accentColor") val accentColor: String? = null,
    @SerialName(value = "appearanceMode") val appearanceMode: AppearanceMode? = null,
    @SerialName(value = "entitlementValue") val entitlementValue: String? = null,
    @SerialName(value = "entitlementUnit") val entitlementUnit: String? = null,
) {

    /**
     * The serializer matches on each entry's value property, not on its SerialName annotation, so
     * the two strings must stay identical.
     */
    @Serializable(with = AppearanceModeSerializer::class)
    enum class AppearanceMode(val value: String) {
        @SerialName(value = "light") light("light"),
        @SerialName(value = "dark") dark("dark"),
        @SerialName(value = "auto") auto("auto"),
        @SerialName(value = "unknown_default_open_api") unknown_default_open_api("unknown_default_open_api"),
    }

    /** Maps unrecognised appearance values to [AppearanceMode.unknown_default_open_api]. */
    object AppearanceModeSerializer : KSerializer<AppearanceMode> {
        /**
         * Uses the String descriptor, so the mode is encoded as a plain string.
         */
        override val descriptor: SerialDescriptor = String.serializer().descriptor

        override fun deserialize(decoder: Decoder): AppearanceMode {
            val value = decoder.decodeSerializableValue(String.serializer())
            // Matching is exact and case-sensitive. "dark" gives dark, while "Dark" or "sepia"
            // find no entry and give unknown_default_open_api.
            return AppearanceMode.entries.firstOrNull { it.value == value } ?: AppearanceMode.unknown_default_open_api
        }

        override fun serialize(encoder: Encoder, value: AppearanceMode) {
            // A decoded unknown value is written back as "unknown_default_open_api", not as the
            // string that was received.
            encoder.encodeSerializableValue(String.serializer(), value.value)
        }
    }
}

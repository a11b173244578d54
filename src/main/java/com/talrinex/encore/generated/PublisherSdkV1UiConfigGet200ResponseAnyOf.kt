package com.talrinex.encore.generated

import kotlinx.serialization.SerialName

/**
 * @param locale BCP-47 locale the i18n keys were resolved against.
 */
@kotlinx.serialization.Serializable

data class PublisherSdkV1UiConfigGet200ResponseAnyOf (

    @SerialName(value = "success") 
    val success: kotlin.Boolean,

    @SerialName(value = "sduiConfig") 
    val sduiConfig: PublisherSdkV1UiConfigGet200ResponseAnyOfSduiConfig,

    @SerialName(value = "remoteConfig") 
    val remoteConfig: PublisherSdkV1UiConfigGet200ResponseAnyOfRemoteConfig,

    /* BCP-47 locale the i18n keys were resolved against. */
    @SerialName(value = "locale") 
    val locale: kotlin.String? = null

)

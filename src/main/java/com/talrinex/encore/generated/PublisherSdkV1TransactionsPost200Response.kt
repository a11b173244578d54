/*
 * Models a JSON response with a required success flag; transaction id, token, expiry, allowed
 * domain and error default to null when absent.
 */
package com.talrinex.encore.generated

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName

@kotlinx.serialization.Serializable

data class PublisherSdkV1TransactionsPost200Response(

    @SerialName(value = "success") val success: kotlin.Boolean,

    @Contextual @SerialName(value = "transactionId") val transactionId: java.util.UUID? = null,

    @SerialName(value = "token") val token: kotlin.String? = null,

    @SerialName(value = "expiresAt") val expiresAt: kotlin.String? = null,

    @SerialName(value = "allowedDomain") val allowedDomain: kotlin.String? = null,

    @SerialName(value = "error") val error: kotlin.String? = null

)

/*
 * Request body carrying only the transaction UUID, which needs a contextual UUID serializer to
 * encode.
 */
package com.talrinex.encore.generated

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable

data class PublisherSdkV1TestConversionsCompletePostRequest(

    @SerialName("transactionId") @Contextual
    val transactionId: UUID

)

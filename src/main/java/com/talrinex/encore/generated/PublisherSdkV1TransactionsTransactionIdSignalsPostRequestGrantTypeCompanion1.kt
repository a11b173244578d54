package com.talrinex.encore.generated

import kotlinx.serialization.KSerializer

// Lazily supplies the serializer used for GrantType
internal val grantTypeSerializerProvider: () -> KSerializer<*> = {
    PublisherSdkV1TransactionsTransactionIdSignalsPostRequest.GrantTypeSerializer
}

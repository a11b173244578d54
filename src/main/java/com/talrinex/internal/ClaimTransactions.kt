package com.talrinex.internal

import com.talrinex.encore.core.canonical.error.EncoreError

internal class ClaimTransactions(private val transactionStarter: TransactionStarter) {
    suspend fun claim(
        userId: String,
        campaignId: String,
    ): String {
        // Empty ids are rejected before the transaction starter is called. Blank strings such as
        // " " still pass.
        if (userId.isEmpty()) throw EncoreError.Domain("userId cannot be empty")
        if (campaignId.isEmpty()) throw EncoreError.Domain("campaignId cannot be empty")
        return transactionStarter.startTransaction(userId, campaignId)
    }
}

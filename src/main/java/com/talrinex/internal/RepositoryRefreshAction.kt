package com.talrinex.internal

import kotlinx.coroutines.CoroutineScope

/**
 * Sends the captured event request via the analytics sender.
 */
internal class RepositoryRefreshAction(
    private val source: BackendAnalyticsSender,
    private val request: EventEnvelope,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is unused; invoking just forwards the captured envelope to sendEvent.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        source.sendEvent(request)
    }
}

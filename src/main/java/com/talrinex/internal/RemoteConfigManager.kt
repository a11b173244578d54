package com.talrinex.internal

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Holds the remote configuration, backed by the disk cache in [repository],
 * and refreshes it in the background per session.
 *
 * @param repository Disk persistence for the configuration.
 */
internal class RemoteConfigManager(
    internal val repository: RemoteConfigRepository,
) {
    /**
     * SupervisorJob keeps one failed fetch from cancelling the scope, so later sessions can still
     * launch; the handler logs uncaught failures.
     */
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, t ->
            EncoreLog.warn("[RemoteConfig] Fetch failed: ${t.message}")
        }
    )

    /**
     * Volatile because the fetch writes it on the IO dispatcher while callers read it from any
     * thread.
     */
    @Volatile
    var config: RemoteConfiguration? = null
        internal set

    @Volatile
    private var job: Job? = null

    init {
        // A broken disk cache leaves config null instead of failing construction.
        try {
            config = repository.loadConfig()
            if (config != null) {
                EncoreLog.debug("[RemoteConfig] Loaded cached config (iapProductId=${config?.entitlements?.iapProductId})")
            }
        } catch (e: Exception) {
            EncoreLog.warn("[RemoteConfig] Failed to load disk cache: ${e.message}")
        }
    }

    /** Cached offer id, or null when unset or no config. */
    val iapOfferId: String? get() = config?.entitlements?.iap?.offerId

    /** Cached base plan id, or null when unset or no config. */
    val iapBasePlanId: String? get() = config?.entitlements?.iap?.basePlanId

    /** Cached product id, or null when unset or no config. */
    val iapProductId: String? get() = config?.entitlements?.iapProductId

    fun refresh(
        userId: String,
        language: String?
    ) {
        // Cancels the previous session's fetch before starting a new one.
        job?.cancel()
        job = scope.launch {
            RemoteConfigFetcher(this@RemoteConfigManager, userId, language)()
        }
    }

    fun clear() {
        job?.cancel()
        job = null
        config = null
        try {
            repository.clearConfig()
        } catch (e: Exception) {
            EncoreLog.warn("[RemoteConfig] Failed to clear disk cache: ${e.message}")
        }
        EncoreLog.debug("[RemoteConfig] Cache cleared")
    }
}

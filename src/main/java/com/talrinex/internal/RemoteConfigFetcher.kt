/*
 * Fetches remote config for a user and language, stores it on the manager and persists it through
 * the manager's repository. Any failure is logged as a warning rather than thrown.
 */
package com.talrinex.internal

import com.talrinex.encore.Encore

internal class RemoteConfigFetcher(
    val manager: RemoteConfigManager,
    val userId: String,
    val language: String?,
) {
    suspend operator fun invoke() {
        try {
            val config = manager.repository.fetchConfig(
                userId = userId,
                sdkVersion = Encore.SDK_VERSION,
                language = language,
            )

            // Set before saving, so a failing save still leaves the fetched config in memory but
            // skips the success log.
            manager.config = config

            manager.repository.saveConfig(config)

            // A null language is logged as device.
            val lang = language ?: "device"
            val iapProductId = config.entitlements?.iapProductId
            EncoreLog.debug("[RemoteConfig] Fetched remote config (language=$lang, iapProductId=$iapProductId)")
        } catch (e: Exception) {
            EncoreLog.warn("[RemoteConfig] Fetch failed: ${e.message}")
        }
    }
}

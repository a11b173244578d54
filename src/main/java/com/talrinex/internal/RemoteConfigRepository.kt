/*
 * Fetches remote configuration over HTTP and keeps a cached copy in preference storage. Fetching
 * only returns the result. Callers must pass it to saveConfig to persist it, and loadConfig
 * returns null when storage yields nothing.
 */
package com.talrinex.internal

import com.talrinex.encore.generated.PublisherSdkV1ConfigGet200Response

internal class RemoteConfigRepository(
    private val httpClient: ApiClient,
    private val storage: PreferenceStorage,
) {
    suspend fun fetchConfig(
        userId: String,
        sdkVersion: String,
        language: String?,
    ): RemoteConfiguration {
        val queryItems =
            buildMap {
                put("userId", userId)
                put("sdkVersion", sdkVersion)
                // A null or empty language is left out of the query, so only the user and SDK
                // version are sent.
                if (!language.isNullOrEmpty()) put("language", language)
            }
        // The request is a GET to the config path with a 5000 ms timeout.
        val response =
            httpClient.sendJsonRequest(
                path = "config",
                method = "GET",
                queryParams = queryItems,
                timeoutMs = 5000,
                responseSerializer = PublisherSdkV1ConfigGet200Response.serializer(),
            )
        return RemoteConfiguration(response)
    }

    fun loadConfig(): RemoteConfiguration? {
        return storage.readValue(REMOTE_CONFIG_KEY, RemoteConfiguration.serializer())
    }

    fun saveConfig(configuration: RemoteConfiguration) {
        storage.writeValue(REMOTE_CONFIG_KEY, configuration, RemoteConfiguration.serializer())
    }

    fun clearConfig() {
        storage.removeValue(REMOTE_CONFIG_KEY)
    }

    companion object {
        /**
         * The load, save and clear methods all share this single key.
         */
        private const val REMOTE_CONFIG_KEY = "encore.remote_config"
    }
}

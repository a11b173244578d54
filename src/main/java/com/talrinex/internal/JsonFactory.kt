/*
 * Returns the shared EncoreJson on every call instead of configuring a Json here.
 */
package com.talrinex.internal

import kotlinx.serialization.json.Json

internal object JsonFactory {
    fun createJson(): Json = EncoreJson
}

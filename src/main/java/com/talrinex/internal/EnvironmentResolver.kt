package com.talrinex.internal

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

/**
 * Resolves environment at runtime based on debuggable flag and manifest meta-data.
 *
 * Release builds are always locked to PRODUCTION.
 * Debug builds read the com.talrinex.environment meta-data value from the manifest.
 */
internal object EnvironmentResolver {

    fun resolveEnvironment(context: Context): Environment {
        val isDebuggable = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        // Non-debuggable builds never read the manifest, so release builds cannot be pointed away
        // from production.
        if (!isDebuggable) return Environment.PRODUCTION

        val appInfo = context.packageManager.getApplicationInfo(
            context.packageName, PackageManager.GET_META_DATA
        )
        val envString = appInfo.metaData?.getString("com.talrinex.environment")
        // Matching ignores case. A missing meta-data bundle or key also falls back to production,
        // but without the warning.
        return envString?.lowercase()?.let { env ->
            when (env) {
                "local" -> Environment.LOCAL
                "development" -> Environment.DEVELOPMENT
                "staging" -> Environment.STAGING
                "production" -> Environment.PRODUCTION
                else -> {
                    EncoreLog.warn("[Config] Unknown environment '$envString', defaulting to production")
                    Environment.PRODUCTION
                }
            }
        } ?: Environment.PRODUCTION
    }
}

package com.talrinex.internal

import com.talrinex.encore.Encore

internal class SdkInitializedEvent(private val appPackageName: String) : TrackedEvent {
    override val eventName: String
        get() = "sdk_initialized"
    /**
     * sdk_version is the fixed [Encore.SDK_VERSION], not read from build config.
     */
    override val properties: Map<String, Any?>
        get() = mapOf("sdk_version" to Encore.SDK_VERSION, "app_package_name" to appPackageName)
}

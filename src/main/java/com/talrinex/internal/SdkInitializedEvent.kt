package com.talrinex.internal

internal class SdkInitializedEvent(private val appPackageName: String) : TrackedEvent {
    override val eventName: String
        get() = "sdk_initialized"
    /**
     * sdk_version is a fixed literal, not read from build config.
     */
    override val properties: Map<String, Any?>
        get() = mapOf("sdk_version" to "1.4.56", "app_package_name" to appPackageName)
}

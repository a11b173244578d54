package com.talrinex.internal

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.browser.customtabs.CustomTabsIntent

/**
 * Launches URLs in Chrome Custom Tabs.
 *
 * Floating card (partial height):
 * ```
 * BrowserLauncher.launchPartialCustomTab(activity, url, launcher)
 * ```
 *
 * Full screen:
 * ```
 * BrowserLauncher.launchCustomTab(activity, url)
 * ```
 */
internal object BrowserLauncher {

    /**
     * Opens a URL in Chrome Custom Tab (full screen).
     *
     * @param activity The activity context to launch from
     * @param url The URL to open
     */
    fun launchCustomTab(activity: Activity, url: String) {
        EncoreLog.debug("[Browser] Opening Custom Tab: $url")

        val customTabsIntent = CustomTabsIntent.Builder()
            .setShowTitle(true)
            .setShareState(CustomTabsIntent.SHARE_STATE_ON)
            .build()

        // Uri.parse does not validate the URL, so a malformed string still reaches the browser.
        customTabsIntent.launchUrl(activity, Uri.parse(url))
    }

    /**
     * Opens a URL in Chrome Custom Tab with Partial Custom Tabs enabled.
     * The browser renders as a floating card at the configured height.
     * Uses a launcher to intercept the result from the browser.
     *
     * @param activity The activity context (for resources)
     * @param url The URL to open
     * @param launcher The launcher to intercept browser result
     */
    fun launchPartialCustomTab(
        activity: Activity,
        url: String,
        launcher: ActivityResultLauncher<Intent>
    ) {
        EncoreLog.debug("[Browser] Opening partial Custom Tab: $url")

        try {
            val customTabsIntent = CustomTabsIntent.Builder()
                .setShowTitle(true)
                .setShareState(CustomTabsIntent.SHARE_STATE_ON)
                .apply {
                    // Set initial height to 90% of screen for a card-like appearance
                    val screenHeight = activity.resources.displayMetrics.heightPixels
                    // For example, a 2400 px tall screen gives a 2160 px initial height; toInt
                    // truncates any fraction.
                    val desiredHeight = (screenHeight * 0.9).toInt()
                    setInitialActivityHeightPx(desiredHeight)
                }
                .build()

            // Set by hand because launcher.launch takes the bare Intent, unlike launchUrl, which
            // attaches the URL itself; the browser's result returns through the launcher.
            customTabsIntent.intent.data = Uri.parse(url)
            launcher.launch(customTabsIntent.intent)
        } catch (e: Exception) {
            // Fall back to full Custom Tab if launcher launch fails
            EncoreLog.debug("[Browser] Partial Custom Tab not supported, falling back to full: ${e.message}")
            // Any exception from building or launching the partial tab lands here; an exception
            // thrown by this fallback reaches the caller.
            launchCustomTab(activity, url)
        }
    }
}

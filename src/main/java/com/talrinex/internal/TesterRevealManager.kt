/*
 * Builds tester-reveal requests and posts them off the main thread. The detector is created on the
 * application context with a RevealTrigger bound to this manager, and startTrigger starts it.
 * reveal reads the current identity and stops when userId is empty. Otherwise it builds a request
 * with platform, device model and SDK version, and runs RevealPostTask on an IO scope.
 */
package com.talrinex.internal

import android.content.Context
import android.os.Build
import com.talrinex.encore.Encore
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Owns the scope, the reveal trigger and the poster.
 * Delegates I/O to [TesterRevealPoster]
 * and trigger detection to [ShakeDetector].
 */
internal class TesterRevealManager(
    context: Context,
    private val identityManager: IdentityManager,
    internal val poster: TesterRevealPoster,
) {
    private val sdkVersion = Encore.SDK_VERSION

    /**
     * SupervisorJob keeps one failed post from cancelling the scope, so later reveals can still
     * launch.
     */
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO + TesterRevealExceptionHandler(CoroutineExceptionHandler),
    )

    private val revealTrigger =
        ShakeDetector(context = context.applicationContext,
            onTrigger = RevealTrigger(manager = this))

    /** Starts the reveal trigger. */
    fun startTrigger() {
        revealTrigger.start()
    }

    internal fun reveal() {
        val userId = identityManager.userId
        if (userId.isEmpty()) {
            EncoreLog.debug("[TESTER-REVEAL] Skipping reveal — userId unavailable")
            return
        }

        val request = TesterRevealRequest(
            userId = userId,
            appAccountId = identityManager.appAccountId,
            platform = "android",
            deviceModel = "${Build.MANUFACTURER} ${Build.MODEL}",
            sdkVersion = sdkVersion,
        )

        // reveal returns at once, and the post runs on the IO dispatcher.
        scope.launch {
            RevealPostTask(this@TesterRevealManager, request)()
        }
    }
}

/*
 * Forwards process lifecycle resume and pause events to onTransition: start resolves the lifecycle
 * once, then registers a LifecycleForwarder through the main-thread handler.
 */
package com.talrinex.internal

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

internal class AppLifecycleSource(
    val onTransition: ReconcileTrigger,
    private val lifecycleProvider: () -> Lifecycle = ProcessLifecycleProvider,
) {
    @Volatile private var started = false
    @Volatile private var lifecycle: Lifecycle? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    private val observer = LifecycleForwarder(this)

    fun start() {
        // The flag is set before the provider runs, so a call after a failed lookup also returns
        // here.
        if (started) return
        started = true
        val lc = try {
            lifecycle ?: lifecycleProvider().also { lifecycle = it }
        } catch (e: Exception) {
            EncoreLog.warn("[AppLifecycleSource] start: lifecycle unavailable: ${e.message}")
            return
        }
        // Lifecycle.addObserver must be called on the main thread.
        mainHandler.post {
            lc.addObserver(observer)
        }
    }
}

/** The lifecycle of the whole app process. */
internal object ProcessLifecycleProvider : () -> Lifecycle {
    override fun invoke(): Lifecycle = ProcessLifecycleOwner.get().lifecycle
}

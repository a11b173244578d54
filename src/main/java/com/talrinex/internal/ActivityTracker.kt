/*
 * Remembers the most recently resumed activity through a weak reference, set by the lifecycle
 * callbacks it installs on the Application, so callers can reach the foreground activity without
 * keeping it alive. Nothing is tracked until register has run.
 */
package com.talrinex.internal

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Tracks the currently resumed [Activity].
 */
internal object ActivityTracker : Application.ActivityLifecycleCallbacks {

    @Volatile
    private var activityRef: WeakReference<Activity>? = null

    @Volatile
    private var registered = false

    /** Returns the currently resumed activity, or null if the app is backgrounded or the activity was destroyed. */
    val currentActivity: Activity?
        get() = activityRef?.get()?.takeUnless { it.isFinishing || it.isDestroyed }

    fun register(context: Context) {
        if (registered) return
        // A context whose application context is not an Application leaves the tracker
        // unregistered, so a later call can still try again.
        val app = context.applicationContext as? Application ?: return
        app.registerActivityLifecycleCallbacks(this)
        registered = true
    }

    override fun onActivityResumed(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        // Identity check: a pause from another activity keeps the stored reference.
        if (activityRef?.get() === activity) {
            activityRef = null
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}

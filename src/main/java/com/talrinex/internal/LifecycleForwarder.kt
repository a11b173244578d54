/*
 * A lifecycle observer that calls its source's onTransition on every resume and pause, ignoring
 * which owner sent the event.
 */
package com.talrinex.internal

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal class LifecycleForwarder(
    private val source: AppLifecycleSource,
) : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) {
        source.onTransition()
    }

    override fun onPause(owner: LifecycleOwner) {
        source.onTransition()
    }
}

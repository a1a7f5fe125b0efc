/*
 * Forwards process lifecycle events to a LifecycleListener: ON_START calls onEnterForeground and
 * ON_STOP calls onEnterBackground, once the observer is added to a lifecycle.
 */
package com.gardatia.online.app_lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class AppLifecycleObserver(private val listener: LifecycleListener) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        listener.onEnterForeground()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        listener.onEnterBackground()
    }

}

/*
 * Callbacks that AppLifecycleObserver forwards when the app changes foreground state.
 */
package com.gardatia.online.app_lifecycle

interface LifecycleListener {
    fun onEnterBackground()
    fun onEnterForeground()
}

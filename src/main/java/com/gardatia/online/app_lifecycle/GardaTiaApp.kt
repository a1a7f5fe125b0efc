/*
 * Application class that watches the whole process lifecycle. Each return to the foreground sends
 * a broadcast whose action is "Foreground", while going to the background is only logged.
 */
package com.gardatia.online.app_lifecycle

import android.content.Intent
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication

class GardaTiaApp : MultiDexApplication(), LifecycleListener {

    private val TAG = "GardaTiaApp"

    companion object {
        const val ON_FOREGROUND = "Foreground"
    }

    override fun onCreate() {
        super.onCreate()
        val appLifecycleObserver = AppLifecycleObserver(this)
        // Registered once at start, so events arrive for the process as a whole rather than per
        // activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserver)
    }

    override fun onEnterBackground() {
        Log.d(TAG, "onEnterBackground")
    }

    override fun onEnterForeground() {
        Log.d(TAG, "onEnterForeground")
        sendBroadcast(Intent(ON_FOREGROUND))
    }
}

package com.gardatia.online

import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The README's start command: the stand-in backend, then the app from its launcher under
 * Robolectric pointed at it, printing its screen.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val server = TestSupport.backend(now = null)
        println("Stand-in backend on http://127.0.0.1:${server.port}/api/")
        val activity = TestSupport.launchFromLauncher()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        println("Screen of ${activity.javaClass.simpleName}:")
        TestSupport.screenText(activity.window.decorView).forEach { println("  $it") }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
            println("Dialog:")
            TestSupport.screenText(dialog.window!!.decorView).forEach { println("  $it") }
        }
    }
}

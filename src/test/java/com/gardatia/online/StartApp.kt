package com.gardatia.online

import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The README's start command: the app from its launcher under Robolectric, printing its screen. */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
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

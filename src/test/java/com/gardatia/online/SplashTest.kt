package com.gardatia.online

import android.os.Looper
import android.app.AlertDialog
import android.content.DialogInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashTest {

    @Test
    fun launcherShowsTheNewNameDialogAfterItsDelay() {
        TestSupport.launchFromLauncher()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertEquals(null, ShadowDialog.getLatestDialog())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Same service. New name.", shadowOf(dialog).title)
        assertEquals("Download", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)
        assertFalse(shadowOf(dialog).isCancelable)
    }
}

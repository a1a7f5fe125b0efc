/*
 * Drives the splash screen under Robolectric by moving the paused main looper's clock by hand. The
 * new-name dialog must appear between 1.9 and 2.1 seconds after launch and show only once. Its
 * button must open the store entry, or the web page when no store app resolves. The last test sets
 * up the androidx-startup provider and checks that starting LoginActivity broadcasts "Foreground".
 */
package com.gardatia.online

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import androidx.startup.InitializationProvider
import com.gardatia.online.ui.login.LoginActivity
import com.gardatia.online.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashTest {

    /**
     * Fails at the assertNull if the dialog shows before 1900 ms, and at the cast if none has
     * shown by 2100 ms, so every caller pins the delay to that window.
     */
    private fun launchAndWait(): Pair<android.app.Activity, AlertDialog> {
        val activity = TestSupport.launchFromLauncher()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertNull(ShadowDialog.getLatestDialog())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        return activity to ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun launcherShowsTheNewNameDialogAfterItsDelay() {
        val (activity, dialog) = launchAndWait()
        assertEquals("Same service. New name.", shadowOf(dialog).title)
        assertFalse(shadowOf(dialog).isCancelable)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestSupport.idle()
        assertEquals("market://details?id=com.master.digitech", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun downloadFallsBackToTheWebPageWithoutAStore() {
        val app = RuntimeEnvironment.getApplication()
        val page = "https://play.google.com/store/apps/details?id=com.master.digitech"
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(page)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        // Only the page intent resolves, and with activity checking on, starting the market intent
        // throws ActivityNotFoundException, so the assertion below holds only if the app catches
        // that and starts the page instead.
        shadowOf(app).checkActivities(true)
        val (activity, dialog) = launchAndWait()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestSupport.idle()
        assertEquals(page, shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun theDialogShowsOnceAndNotAfterLeavingWithinItsDelay() {
        val screen = Robolectric.buildActivity(SplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        // A pause and resume after the dialog has shown must not show it again, so the count of
        // shown dialogs stays at one.
        screen.pause().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        val left = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Finishing and pausing this second screen inside the delay must keep its dialog from ever
        // showing.
        left.get().finish()
        left.pause()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun comingToTheForegroundSendsTheBroadcast() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.gardatia.online.androidx-startup")
        TestSupport.start(LoginActivity::class.java)
        TestSupport.idle()
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.any { it.action == "Foreground" })
    }
}

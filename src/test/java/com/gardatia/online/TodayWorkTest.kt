package com.gardatia.online

import android.graphics.drawable.ColorDrawable
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.gardatia.online.TestSupport.click
import com.gardatia.online.TestSupport.screenText
import com.gardatia.online.TestSupport.shown
import com.gardatia.online.TestSupport.text
import com.gardatia.online.TestSupport.type
import com.gardatia.online.TestSupport.waitFor
import com.gardatia.online.api.RetrofitBuilder
import com.gardatia.online.api.request_params_wrapper.ParamsInsertCaptcha
import com.gardatia.online.ui.main_activity.MainActivity
import com.gardatia.online.ui.work_history.WorkHistoryActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TodayWorkTest {

    /**
     * Order matters: backend() clears the server state and AppData before login() stores the token
     * and login data, and both happen before MainActivity starts.
     */
    private fun todayWork(user: String = "worker", password: String = "Work@123", now: String = TestSupport.NOW): MainActivity {
        TestSupport.backend(now)
        TestSupport.login(user, password)
        val activity = TestSupport.start(MainActivity::class.java)
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigationTodayWork
        TestSupport.settle() // the agreement check on resume shows the start layout again when it lands
        return activity
    }

    private fun MainActivity.startWork() {
        click(R.id.startWork)
        // Returns once either the work layout shows or the error text fills, so callers must check
        // which of the two happened.
        waitFor { shown(R.id.jobWorkLayout) || text(R.id.error).isNotEmpty() }
    }

    /**
     * Reads total, right, wrong, attempted and remaining in that order: a 10-captcha plan after
     * one right entry gives 10, 1, 0, 1, 9.
     */
    private fun MainActivity.counts() =
        listOf(R.id.totalCaptcha, R.id.right, R.id.wrong, R.id.attempted, R.id.remainingCaptcha).map { text(it) }

    /**
     * Enters a captcha through the service, bypassing the screen; the right/wrong flag is whether
     * the two strings are equal.
     */
    private fun insert(system: String, entered: String) = runBlocking {
        RetrofitBuilder.SERVICE_INSERT_CAPTCHA.insertCaptcha<Any>(ParamsInsertCaptcha(1, 11, system, entered, system == entered,
            1, TestSupport.NOW, TestSupport.NOW, 10, 0, 0))
    }

    @Test
    fun rightAndWrongEntriesMoveTheCounts() {
        val activity = todayWork()
        activity.startWork()
        assertEquals(listOf("10", "0", "0", "0", "10"), activity.counts())
        val first = activity.text(R.id.captcha)
        assertEquals(6, first.length)

        // With an empty input, the save is refused on the device with a toast, and attempted stays
        // at 0.
        activity.click(R.id.saveAndNext)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.alert_enter_captcha), ShadowToast.getTextOfLatestToast())
        assertEquals("0", activity.text(R.id.attempted))

        activity.type(R.id.inputCaptcha, first)
        activity.click(R.id.saveAndNext)
        waitFor { activity.text(R.id.attempted) == "1" }
        assertEquals(listOf("10", "1", "0", "1", "9"), activity.counts())
        assertEquals(6, activity.text(R.id.captcha).length)
        // Any text that differs counts as wrong, raising wrong and attempted by one and lowering
        // remaining by one.
        activity.type(R.id.inputCaptcha, "nope!!")
        activity.click(R.id.saveAndNext)
        waitFor { activity.text(R.id.attempted) == "2" }
        assertEquals(listOf("10", "1", "1", "2", "8"), activity.counts())
    }

    @Test
    fun inputIsCappedAndCannotBeCopied() {
        val activity = todayWork()
        activity.startWork()
        val input = activity.findViewById<EditText>(R.id.inputCaptcha)
        input.setText("ABCDEFGHIJ")
        assertEquals("ABCDEF", input.text.toString())
        assertFalse(input.isTextSelectable)
        // The selection callback refuses to create its action mode, so no copy or paste menu can
        // open.
        assertFalse(input.customSelectionActionModeCallback.onCreateActionMode(null, null))
    }

    @Test
    fun noneRemainingHidesTheCaptcha() {
        val activity = todayWork()
        TestSupport.idle()
        // Nine entries put in before startWork leave one of the ten, so a single right entry on
        // screen finishes the day.
        repeat(9) { insert("AAAAAA", "AAAAAA") }
        activity.startWork()
        assertEquals(listOf("10", "9", "0", "9", "1"), activity.counts())
        activity.type(R.id.inputCaptcha, activity.text(R.id.captcha))
        activity.click(R.id.saveAndNext)
        waitFor { activity.text(R.id.remainingCaptcha) == "0" }
        assertFalse(activity.shown(R.id.captchaLayout))
        assertFalse(insert("BBBBBB", "BBBBBB").isSuccess)
    }

    @Test
    fun startWorkRefusesInItsOrder() {
        // Each case must meet its own refusal on startWork. In the dates, 2026-12-19 is a Saturday
        // and gets the holiday message, while 2026-12-20 is a Sunday. The Triple's toString labels
        // a failing case.
        for ((login, expected) in listOf(Triple("nowork", "Idle@123", TestSupport.NOW) to R.string.alert_no_work,
            Triple("worker", "Work@123", "2025-12-30T10:00:00") to R.string.alert_no_work,
            Triple("expired", "Exp@1234", TestSupport.NOW) to R.string.plan_expired,
            Triple("worker", "Work@123", "2026-12-25T10:00:00") to R.string.alert_holiday,
            Triple("worker", "Work@123", "2026-12-19T10:00:00") to R.string.alert_holiday,
            Triple("worker", "Work@123", "2026-12-20T10:00:00") to R.string.alert_sunday)) {
            val activity = todayWork(login.first, login.second, login.third)
            activity.startWork()
            assertEquals(login.toString(), activity.getString(expected), activity.text(R.id.error))
            assertTrue(activity.shown(R.id.startWorkLayout))
            assertFalse(activity.shown(R.id.jobWorkLayout))
        }
    }

    @Test
    fun sundayAndANewDayStopTheWork() {
        val friday = "2026-12-18T10:00:00"
        val activity = todayWork(now = friday)
        activity.startWork()
        // The backend reads backend.now at every request, so moving it to the Sunday mid-test
        // makes the next save fail with the Sunday message and returns the screen to its start
        // layout.
        System.setProperty("backend.now", "2026-12-20T09:00:00")
        activity.type(R.id.inputCaptcha, "ABCDEF")
        activity.click(R.id.saveAndNext)
        waitFor { activity.text(R.id.error).isNotEmpty() }
        assertEquals(activity.getString(R.string.alert_sunday), activity.text(R.id.error))
        assertTrue(activity.shown(R.id.startWorkLayout))
        assertFalse(activity.shown(R.id.jobWorkLayout))

        // Back on Friday the work starts again; then a jump to Saturday, a new day, must end the
        // save in a logout with the stored login cleared.
        System.setProperty("backend.now", friday)
        activity.startWork()
        System.setProperty("backend.now", "2026-12-19T09:00:00")
        activity.type(R.id.inputCaptcha, "ABCDEF")
        activity.click(R.id.saveAndNext)
        TestSupport.assertLoggedOut(activity)
    }

    @Test
    fun agreementNotDownloadedOpensItsPage() {
        // For newbie, the screen must open the agreement address with ?Msg=true instead, and keep
        // the start layout hidden.
        val activity = todayWork("newbie", "123456")
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(BuildConfig.DownloadAgreement + "?Msg=true", shadowOf(activity).nextStartedActivity.dataString)
        assertFalse(activity.shown(R.id.startWorkLayout))
    }

    @Test
    fun historyListsTodaysEntries() {
        val activity = todayWork()
        insert("XYZ123", "XYZ123")
        insert("QWE456", "QWE457")
        activity.click(R.id.todayWorkHistoryOuter)
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WorkHistoryActivity::class.java.name, intent.component!!.className)
        // The click only records the intent, and Robolectric does not launch it, so the test
        // starts WorkHistoryActivity itself with that intent.
        val history = TestSupport.start(WorkHistoryActivity::class.java, intent)
        val list = history.findViewById<RecyclerView>(R.id.workHistoryList)
        waitFor { list.childCount == 2 }
        // Each row reads serial number, system captcha, entered captcha and True or False, in
        // insertion order.
        assertEquals(listOf("1", "XYZ123", "XYZ123", "True", "2", "QWE456", "QWE457", "False"), screenText(list))
        val colours = (0..1).map { (list.getChildAt(it).background as ColorDrawable).color }
        assertEquals(listOf(android.graphics.Color.WHITE, history.getColor(R.color.colorRowOdd)), colours)
    }
}

/*
 * Robolectric tests cover the end of a session, MainActivity's bottom navigation and options menu,
 * and the order of checks and both exits of ChangePasswordActivity. setUp starts the backend and
 * logs in the default user before each test. Some tests then call the server directly through
 * RetrofitBuilder services to change state the screens will meet, such as ending the session or
 * proving an old password no longer works.
 */
package com.gardatia.online

import android.content.Intent
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.Fragment
import com.gardatia.online.TestSupport.click
import com.gardatia.online.TestSupport.type
import com.gardatia.online.TestSupport.waitFor
import com.gardatia.online.api.RetrofitBuilder
import com.gardatia.online.api.request_params_wrapper.ParamsLogin
import com.gardatia.online.api.request_params_wrapper.ParamsLogout
import com.gardatia.online.ui.authenticate_user.AuthenticateUserActivity
import com.gardatia.online.ui.change_password.ChangePasswordActivity
import com.gardatia.online.ui.dashboard.DashboardFragment
import com.gardatia.online.ui.main_activity.MainActivity
import com.gardatia.online.ui.notification.NotificationActivity
import com.gardatia.online.ui.profile.ProfileActivity
import com.gardatia.online.ui.review.ReviewActivity
import com.gardatia.online.ui.support.SupportFragment
import com.gardatia.online.ui.today_work.TodayWorkFragment
import com.gardatia.online.ui.upcoming_holiday.UpcomingHolidayActivity
import com.gardatia.online.ui.wallet_details.WalletDetailsActivity
import com.gardatia.online.ui.withdraw.WithdrawFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SessionAndHomeTest {

    @Before
    fun setUp() {
        TestSupport.backend()
        TestSupport.login()
    }

    @Test
    fun loggedOutSessionReturnsToLogin() {
        // The session is ended on the server while AppData still holds it, so the next screen's
        // request is refused and the app returns to login.
        runBlocking { RetrofitBuilder.SERVICE_LOGOUT.logout<Any>(ParamsLogout(1)) }
        val activity = TestSupport.start(WalletDetailsActivity::class.java)
        TestSupport.assertLoggedOut(activity)
    }

    @Test
    fun bottomNavigationShowsEachFragmentAndTheMenuOpensEachScreen() {
        val activity = TestSupport.start(MainActivity::class.java)
        // A lambda, so that each call reads whichever fragment the container holds at that moment.
        val shown = { activity.supportFragmentManager.findFragmentById(R.id.mainContainer) }
        assertTrue(shown() is DashboardFragment)
        val navigation = activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // The loop ends on the dashboard to show that going back to it also works.
        for ((item, fragment) in listOf<Pair<Int, Class<out Fragment>>>(R.id.navigationTodayWork to TodayWorkFragment::class.java,
            R.id.navigationWithdraw to WithdrawFragment::class.java, R.id.navigationSupport to SupportFragment::class.java,
            R.id.navigationDashboard to DashboardFragment::class.java)) {
            navigation.selectedItemId = item
            TestSupport.idle()
            assertEquals(fragment, shown()!!.javaClass)
        }
        for ((item, screen) in listOf(R.id.menuProfile to ProfileActivity::class.java,
            R.id.menuChangePassword to ChangePasswordActivity::class.java, R.id.menuNotification to NotificationActivity::class.java,
            R.id.menuUpcomingHoliday to UpcomingHolidayActivity::class.java, R.id.menuReview to ReviewActivity::class.java,
            R.id.menuChangeBankDetails to AuthenticateUserActivity::class.java)) {
            shadowOf(activity).clickMenuItem(item)
            // nextStartedActivity removes the intent, so each menu item is checked against only
            // the screen it started.
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }

    private fun changePassword(activity: ChangePasswordActivity, new: String, confirm: String) {
        activity.type(R.id.newPassword, new)
        activity.type(R.id.confirmPassword, confirm)
        // Errors are cleared after typing, so each check sees only the errors set by this submit.
        activity.findViewById<android.widget.EditText>(R.id.newPassword).error = null
        activity.findViewById<android.widget.EditText>(R.id.confirmPassword).error = null
        activity.click(R.id.submit)
    }

    private fun errors(activity: ChangePasswordActivity) = listOf(R.id.newPassword, R.id.confirmPassword)
        .map { activity.findViewById<android.widget.EditText>(it).error?.toString() }

    @Test
    fun changePasswordChecksInItsOrder() {
        val activity = TestSupport.start(ChangePasswordActivity::class.java)
        val format = activity.getString(R.string.alert_invalid_password_format)
        // The checks run in order. Empty fields fail the format check on both fields. A valid
        // password with an empty confirmation fails only the confirmation. Two different passwords
        // fail the match. Two equal passwords in the wrong format fail the format on both, and the
        // screen stays open.
        changePassword(activity, "", "")
        waitFor { errors(activity)[0] != null }
        assertEquals(listOf(format, format), errors(activity))
        changePassword(activity, "Abc1!x", "")
        waitFor { errors(activity)[1] != null }
        assertEquals(listOf(null, activity.getString(R.string.alert_enter_confirm_password)), errors(activity))
        changePassword(activity, "Abc1!x", "Abc1!y")
        waitFor { errors(activity)[1] != null }
        assertEquals(listOf(null, activity.getString(R.string.alert_password_not_match)), errors(activity))
        changePassword(activity, "abc123", "abc123")
        waitFor { errors(activity)[1] != null }
        assertEquals(listOf(format, format), errors(activity))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun newPasswordWorksAtTheNextLogin() {
        val activity = TestSupport.start(ChangePasswordActivity::class.java)
        // Opened without the force flag, the screen offers the up button.
        assertTrue(activity.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
        changePassword(activity, "New@Pass1", "New@Pass1")
        waitFor { activity.isFinishing }
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast())
        // A normal change just finishes the screen and starts nothing.
        assertNull(shadowOf(activity).nextStartedActivity)
        // Logging in with the old password straight through the service is now refused.
        val old = runBlocking { RetrofitBuilder.SERVICE_LOGIN.login<Any>(ParamsLogin("worker", "Work@123", "4.1", "test")) }
        assertFalse(old.isSuccess)
        assertEquals("worker", TestSupport.login("worker", "New@Pass1").userName)
    }

    @Test
    fun forcedChangeOpensMainActivity() {
        TestSupport.login("newbie", "123456")
        // The force flag comes in the intent, so there is no up button, and success moves on to
        // MainActivity instead of simply finishing.
        val intent = Intent().putExtra(ChangePasswordActivity.FORCE_UPDATE_PASSWORD, true)
        val activity = TestSupport.start(ChangePasswordActivity::class.java, intent)
        assertEquals(0, activity.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP)
        changePassword(activity, "Newb@123", "Newb@123")
        waitFor { activity.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}

/*
 * Robolectric tests drive LoginActivity through its form by typing a user name and password and
 * clicking login. They then check which screen opens next, what lands in AppData and the shared
 * preferences, and which error is shown. setUp gives every test a fresh backend and a freshly
 * started login screen, and the private login helper always acts on that one activity.
 */
package com.gardatia.online

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.gardatia.online.TestSupport.click
import com.gardatia.online.TestSupport.settle
import com.gardatia.online.TestSupport.shown
import com.gardatia.online.TestSupport.text
import com.gardatia.online.TestSupport.type
import com.gardatia.online.TestSupport.waitFor
import com.gardatia.online.data.AppData
import com.gardatia.online.ui.change_password.ChangePasswordActivity
import com.gardatia.online.ui.login.LoginActivity
import com.gardatia.online.ui.main_activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private lateinit var activity: LoginActivity

    @Before
    fun setUp() {
        TestSupport.backend()
        activity = TestSupport.start(LoginActivity::class.java)
    }

    private fun login(userName: String, password: String) {
        activity.type(R.id.username, userName)
        activity.type(R.id.password, password)
        activity.click(R.id.login)
    }

    @Test
    fun seedUserReachesMainActivity() {
        login("worker", "Work@123")
        // The login reply arrives asynchronously, and the screen finishes only after handling it,
        // so the next started activity is read after this wait.
        waitFor { activity.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("worker", AppData.dataLogin!!.userName)
        // The session is kept in preferences as JSON under the key DataLogin.
        assertTrue(TestSupport.preferences().getString("DataLogin", "")!!.contains("\"userName\":\"worker\""))
        // The stored token carries the "Bearer " prefix so that it can be sent as is.
        assertTrue(AppData.TOKEN.startsWith("Bearer "))
    }

    @Test
    fun defaultPasswordForcesChangePassword() {
        login("newbie", "123456")
        waitFor { activity.isFinishing }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ChangePasswordActivity::class.java.name, next.component!!.className)
        // A user still on the default password is sent to change it, with FORCE_UPDATE_PASSWORD
        // set to true.
        assertTrue(next.getBooleanExtra("FORCE_UPDATE_PASSWORD", false))
    }

    @Test
    fun refusalsShowTheirMessageAndStoreNothing() {
        login("worker", "wrong")
        waitFor { activity.shown(R.id.errorMessage) }
        assertEquals("Invalid user name or password", activity.text(R.id.errorMessage))

        login("locked", "Lock@123")
        // The error view still holds the first refusal's text, so waiting only for it to be shown
        // would pass at once; the wait is for that text to change.
        waitFor { activity.text(R.id.errorMessage) != "Invalid user name or password" }
        assertEquals("Your account is locked. Please contact support.", activity.text(R.id.errorMessage))
        // Neither refusal stores a session under DataLogin.
        assertNull(TestSupport.preferences().getString("DataLogin", null))
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun formChecksSendNothing() {
        login("", "secret")
        settle()
        // An empty user name is caught on the form: the field gets its error and the loading view
        // never shows, so nothing is sent.
        assertEquals(activity.getString(R.string.alert_enter_username), activity.findViewById<android.widget.EditText>(R.id.username).error)
        assertFalse(activity.shown(R.id.loading))

        login("worker", "")
        settle()
        assertEquals(activity.getString(R.string.alert_enter_password), activity.findViewById<android.widget.EditText>(R.id.password).error)

        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Turning off the default network through the ConnectivityManager shadow makes the screen
        // refuse before sending.
        shadowOf(cm).setDefaultNetworkActive(false)
        login("worker", "Work@123")
        settle()
        assertEquals(activity.getString(R.string.alert_internet_connection_not_available), activity.text(R.id.errorMessage))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun linksDialogAndAd() {
        activity.click(R.id.signUp)
        // Each link starts a view intent for its page, checked by its data string.
        assertEquals("https://www.plans-portal.example/MembershipPlans", shadowOf(activity).nextStartedActivity.dataString)
        activity.click(R.id.masterCoin)
        val coin = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, coin.action)
        assertEquals("https://coin-portal.example/", coin.dataString)
        activity.click(R.id.forgotPassword)
        // The dialog is shown through the main looper, so it is idled before being looked up.
        TestSupport.idle()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.alert_forgot_password_message),
            dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        assertEquals("Advertisement", activity.text(R.id.adView))
    }
}

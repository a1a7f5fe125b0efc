package com.gardatia.online

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.StandInServer
import com.gardatia.online.api.RetrofitBuilder
import com.gardatia.online.api.request_params_wrapper.ParamsLogin
import com.gardatia.online.api.response.DataLogin
import com.gardatia.online.api.response.DataUserDetail
import com.gardatia.online.data.AppData
import com.gardatia.online.data.AppPreference
import com.gardatia.online.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import java.time.Duration
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Shared by the tests and the start command: the stand-in backend, logging in, launching, waiting
 * and reading the screen.
 */
object TestSupport {

    /** The stand-in's fixed "now": a Wednesday, no holiday. */
    const val NOW = "2026-12-16T10:00:00"

    private val server by lazy {
        StandInServer().start().also { System.setProperty("api.domain", "http://127.0.0.1:${it.port}/api/") }
    }

    /**
     * Starts the stand-in once (RetrofitBuilder reads its address once), then gives it its seed
     * again; now = null leaves it on the real clock.
     */
    fun backend(now: String? = NOW): StandInServer {
        settle() // answers still on their way to an earlier test's screens land before the reset
        if (now == null) System.clearProperty("backend.now") else System.setProperty("backend.now", now)
        server.reset()
        AppData.TOKEN = ""
        AppData.dataLogin = null
        AppData.dataUser = null
        AppData.isNotificationShown = true
        return server
    }

    /** Loads the user's details as DashboardFragment keeps them in AppData.dataUser. */
    fun loadUser(userId: Int = AppData.dataLogin!!.userId): DataUserDetail {
        val response = runBlocking { RetrofitBuilder.SERVICE_GET_USER_DETAIL.getUserData<Any>(userId) }
        return Gson().fromJson(Gson().toJson(response.data), DataUserDetail::class.java).also { AppData.dataUser = it }
    }

    /** Logs in through the app's own ServiceLogin and keeps what LoginActivity keeps. */
    fun login(userName: String = "worker", password: String = "Work@123"): DataLogin {
        val response = runBlocking {
            RetrofitBuilder.SERVICE_LOGIN.login<Any>(ParamsLogin(userName, password, "4.1", "test"))
        }
        val json = Gson().toJson(response.data)
        preferences().edit().putString(AppPreference.KEY_DATA_LOGIN, json).commit()
        AppData.TOKEN = response.bearer_token
        return AppPreference.getDataLogin(json)!!.also { AppData.dataLogin = it }
    }

    /** Runs the main looper until the condition holds: the app's calls run on Dispatchers.IO. */
    fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (condition()) return
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out waiting for the screen")
            Thread.sleep(10)
        }
    }

    /** The screen went back to LoginActivity with the stored login cleared. */
    fun assertLoggedOut(activity: Activity) {
        waitFor { activity.isFinishing }
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertNull(preferences().getString(AppPreference.KEY_DATA_LOGIN, null))
    }

    /** Starts the activity that the manifest marks as launcher, through the launcher Intent. */
    fun launchFromLauncher(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    /** The texts of every shown TextView (buttons included) under the view, in layout order. */
    fun screenText(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { screenText(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Runs the main looper a frame's time on, so that posted work and layout passes run. */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    /** Lets the looper and the IO threads run a moment, to show that nothing happens. */
    fun settle() {
        repeat(20) { idle(); Thread.sleep(10) }
    }

    fun <T : Activity> start(screen: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(screen, intent).setup().get()

    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /** The row view at the position, scrolled into sight. */
    fun RecyclerView.rowAt(position: Int): View {
        scrollToPosition(position)
        idle()
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun preferences(): SharedPreferences =
        RuntimeEnvironment.getApplication().getSharedPreferences(AppPreference.APP_PREFERENCE, Context.MODE_PRIVATE)
}

package com.gardatia.online

import android.widget.Button
import android.widget.EditText
import com.gardatia.online.TestSupport.waitFor
import com.gardatia.online.ui.login.LoginActivity
import com.gardatia.online.ui.main_activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @Before
    fun setUp() {
        TestSupport.backend()
    }

    @Test
    fun seedUserReachesMainActivity() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.username).setText("worker")
        activity.findViewById<EditText>(R.id.password).setText("Work@123")
        activity.findViewById<Button>(R.id.login).performClick()
        waitFor { activity.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}

/*
 * Holds no state of its own: the fragment manager decides what stays in mainContainer, and one
 * private method maps bottom navigation ids to fragments. onCreate wires the navigation listener
 * before it shows the first fragment, and it shows that fragment only on a fresh start. Options
 * menu items start separate activities with plain intents that carry no extras.
 */
package com.gardatia.online.ui.main_activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.gardatia.online.R
import com.gardatia.online.ui.authenticate_user.AuthenticateUserActivity
import com.gardatia.online.ui.change_password.ChangePasswordActivity
import com.gardatia.online.ui.dashboard.DashboardFragment
import com.gardatia.online.ui.notification.NotificationActivity
import com.gardatia.online.ui.profile.ProfileActivity
import com.gardatia.online.ui.review.ReviewActivity
import com.gardatia.online.ui.support.SupportFragment
import com.gardatia.online.ui.today_work.TodayWorkFragment
import com.gardatia.online.ui.upcoming_holiday.UpcomingHolidayActivity
import com.gardatia.online.ui.withdraw.WithdrawFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * The home screen: the bottom navigation switches between the four fragments, and the options
 * menu opens the other screens.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Returning true from the listener lets the bottom bar mark the tapped item as selected.
        findViewById<BottomNavigationView>(R.id.bottomNavigation).setOnItemSelectedListener {
            showFragment(it.itemId)
            true
        }
        // After recreation the fragment manager restores the last fragment itself; showing the
        // dashboard again here would replace the tab the user had open.
        if (savedInstanceState == null) showFragment(R.id.navigationDashboard)
    }

    private fun showFragment(itemId: Int) {
        // Every id other than the three listed, navigationDashboard included, gives a
        // DashboardFragment, and each tap builds a new instance, even on the tab already shown.
        val fragment = when (itemId) {
            R.id.navigationTodayWork -> TodayWorkFragment()
            R.id.navigationWithdraw -> WithdrawFragment()
            R.id.navigationSupport -> SupportFragment.newInstance()
            else -> DashboardFragment()
        }
        // replace drops whatever fragment is in mainContainer, and no back stack entry is added,
        // so Back does not step through the tabs visited earlier.
        supportFragmentManager.beginTransaction().replace(R.id.mainContainer, fragment).commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Unknown items return the superclass result from inside the when, so startActivity is
        // skipped for them.
        val screen = when (item.itemId) {
            R.id.menuProfile -> ProfileActivity::class.java
            R.id.menuChangePassword -> ChangePasswordActivity::class.java
            R.id.menuNotification -> NotificationActivity::class.java
            R.id.menuUpcomingHoliday -> UpcomingHolidayActivity::class.java
            R.id.menuReview -> ReviewActivity::class.java
            // The bank details entry opens the authentication screen first and does not go
            // straight to a bank screen.
            R.id.menuChangeBankDetails -> AuthenticateUserActivity::class.java
            else -> return super.onOptionsItemSelected(item)
        }
        startActivity(Intent(this, screen))
        return true
    }
}

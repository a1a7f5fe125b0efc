/*
 * Robolectric tests cover notifications, upcoming holidays, the support tab, the review screen and
 * the date-comparison repository. There is no @Before. Each test calls loggedIn, which starts the
 * backend with a chosen clock and logs a user in, so a test can restart both with another date
 * partway through. Lists are checked by waiting for their row count and then reading every visible
 * text in order through screenText.
 */
package com.gardatia.online

import android.widget.EditText
import android.widget.RatingBar
import androidx.recyclerview.widget.RecyclerView
import com.gardatia.online.TestSupport.click
import com.gardatia.online.TestSupport.screenText
import com.gardatia.online.TestSupport.shown
import com.gardatia.online.TestSupport.text
import com.gardatia.online.TestSupport.type
import com.gardatia.online.TestSupport.waitFor
import com.gardatia.online.api.RetrofitBuilder
import com.gardatia.online.api.helper.HelperCompareDate
import com.gardatia.online.api.repository.RepositoryCompareDate
import com.gardatia.online.api.request_params_wrapper.ParamsCompareDate
import com.gardatia.online.ui.main_activity.MainActivity
import com.gardatia.online.ui.notification.NotificationActivity
import com.gardatia.online.ui.review.ReviewActivity
import com.gardatia.online.ui.upcoming_holiday.UpcomingHolidayActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OtherScreensTest {

    /**
     * The now value goes to the backend, so answers that depend on the date, such as which
     * holidays are still upcoming, follow it.
     */
    private fun loggedIn(user: String = "worker", password: String = "Work@123", now: String = TestSupport.NOW) {
        TestSupport.backend(now)
        TestSupport.login(user, password)
    }

    @Test
    fun notificationsListEveryOneWithItsStartDate() {
        loggedIn()
        val activity = TestSupport.start(NotificationActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.notificationList)
        waitFor { list.childCount == 2 }
        // Each row reads as its start date followed by its message.
        assertEquals(listOf("01-12-2026", "Work hours are 9 AM to 6 PM this month.", "01-11-2026", "Your November payment is done."),
            screenText(list))
        // Only the user changes here and the backend keeps running; this user has no
        // notifications, so noDataFound is shown.
        TestSupport.login("newbie", "123456")
        val none = TestSupport.start(NotificationActivity::class.java)
        waitFor { none.shown(R.id.noDataFound) }
    }

    @Test
    fun upcomingHolidaysShowOneDateOrARange() {
        loggedIn()
        val activity = TestSupport.start(UpcomingHolidayActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.childCount == 2 }
        // A one-day holiday shows a single date, while a range shows its first date, " to " and
        // its last date.
        assertEquals(listOf("Christmas", "25-12-2026", "New Year", "01-01-2027", " to ", "02-01-2027"), screenText(list))
        // Restarts the backend with a later clock, after which none of the holidays is still
        // upcoming.
        loggedIn(now = "2027-02-01T10:00:00")
        val none = TestSupport.start(UpcomingHolidayActivity::class.java)
        waitFor { none.shown(R.id.noDataFound) }
    }

    @Test
    fun supportShowsTheCompanyAndSendsATicket() {
        loggedIn()
        val activity = TestSupport.start(MainActivity::class.java)
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigationSupport
        TestSupport.idle()
        assertEquals("Version 4.1", activity.text(R.id.appVersion))
        assertEquals(listOf("12 Sample Road, Example City", "0120-000000", "9000000000"),
            listOf(R.id.address, R.id.mobile, R.id.phone).map { activity.text(it) })
        // The email layout is hidden on this screen.
        assertFalse(activity.shown(R.id.emailLayout))

        // A ticket of spaces counts as empty: the field gets its error and no toast appears, so
        // nothing is sent.
        activity.type(R.id.ticket, "   ")
        activity.click(R.id.submit)
        TestSupport.settle()
        assertEquals(activity.getString(R.string.alert_enter_support_detail), activity.findViewById<EditText>(R.id.ticket).error)
        assertNull(ShadowToast.getTextOfLatestToast())

        activity.type(R.id.ticket, "My wallet amount looks wrong.")
        activity.click(R.id.submit)
        // A sent ticket shows the success toast and clears the field for the next one.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.alert_ticket_submitted_successfully), ShadowToast.getTextOfLatestToast())
        assertEquals("", activity.text(R.id.ticket))
    }

    @Test
    fun reviewNeedsTextThenSendsItsRating() {
        loggedIn()
        val activity = TestSupport.start(ReviewActivity::class.java)
        // A review of spaces shows errorReview and keeps the screen open.
        activity.type(R.id.review, "  ")
        activity.click(R.id.submit)
        TestSupport.settle()
        assertTrue(activity.shown(R.id.errorReview))
        assertFalse(activity.isFinishing)

        // The rating is set before submitting; a successful send finishes the screen and shows a
        // toast.
        activity.findViewById<RatingBar>(R.id.ratings).rating = 4f
        activity.type(R.id.review, "Easy to use.")
        activity.click(R.id.submit)
        waitFor { activity.isFinishing }
        assertEquals(activity.getString(R.string.review_submitted), ShadowToast.getTextOfLatestToast())

        // A new ReviewActivity is started for the contact link because the first one is finishing.
        val other = TestSupport.start(ReviewActivity::class.java)
        other.click(R.id.contactus)
        assertEquals("https://www.vendor.example/ContactUs", shadowOf(other).nextStartedActivity.dataString)
    }

    @Test
    fun compareDateTellsANewDay() {
        loggedIn()
        // Builds the repository directly over its helper and the Retrofit service, with no screen
        // involved.
        val repository = RepositoryCompareDate(HelperCompareDate(RetrofitBuilder.SERVICE_COMPARE_DATE))
        assertTrue(runBlocking { repository.compareDate<Any>(ParamsCompareDate(TestSupport.NOW)) }!!.isSuccess)
        // A timestamp that the backend treats as another day is answered unsuccessfully with the
        // message NewDayStarted.
        val other = runBlocking { repository.compareDate<Any>(ParamsCompareDate("2026-12-15T23:59:00")) }!!
        assertFalse(other.isSuccess)
        assertEquals("NewDayStarted", other.message)
    }
}

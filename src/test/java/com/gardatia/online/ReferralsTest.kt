/*
 * Robolectric tests page through two lists as they scroll to their end and search each by keyword.
 * One is the referred-users list and the other is one referred user's income list shown in a
 * fragment over it. Going by the counts asserted, a page holds ten rows and the next three arrive
 * with the second page. The helpers wait for an adapter count and for the loading view to hide
 * before reading, so every check sees a finished page. failNextPage makes one page request get
 * refused so the tests can show the list stays usable and the page loads on a later scroll. setUp
 * keeps the server so one test can lock it to delay replies.
 */
package com.gardatia.online

import android.widget.SearchView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.StandInServer
import com.gardatia.online.TestSupport.rowAt
import com.gardatia.online.TestSupport.screenText
import com.gardatia.online.TestSupport.shown
import com.gardatia.online.TestSupport.text
import com.gardatia.online.TestSupport.waitFor
import com.gardatia.online.data.AppData
import com.gardatia.online.ui.referral_details.ReferralDetailFragment
import com.gardatia.online.ui.view_referrals.ViewReferralsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReferralsTest {

    private lateinit var activity: ViewReferralsActivity
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = TestSupport.backend()
        TestSupport.login()
    }

    /**
     * Keeps the started activity in the field that list and row read from.
     */
    private fun open() = TestSupport.start(ViewReferralsActivity::class.java).also { activity = it }

    private fun list(id: Int) = activity.findViewById<RecyclerView>(id)

    /**
     * Every text in the row at that position, in layout order.
     */
    private fun row(id: Int, position: Int) = screenText(list(id).rowAt(position))

    /** The user names (or dates) in the first column, after the list holds [count] rows. */
    private fun firstColumn(id: Int, count: Int, columns: Int): List<String> {
        // Waiting on the count alone could read rows while a load is still running, so the loading
        // view must be hidden too.
        waitFor { list(id).adapter!!.itemCount == count && !activity.shown(R.id.loading) }
        // Every row must have exactly the given number of texts; only the first text of each row
        // is returned.
        return (0 until count).map { row(id, it) }.onEach { assertEquals(columns, it.size) }.map { it[0] }
    }

    private fun scrollToEnd(id: Int) {
        // Reaching the last row is what asks for the next page.
        list(id).scrollToPosition(list(id).adapter!!.itemCount - 1)
        TestSupport.idle()
    }

    /** Once the first page is in, the next one is refused (HTTP 401, no token); the list goes back to its top. */
    private fun failNextPage(id: Int) {
        waitFor { list(id).adapter!!.itemCount > 0 }
        val token = AppData.TOKEN
        // The token is blanked only while the page request goes out and the refusal settles, then
        // restored so that later requests succeed.
        AppData.TOKEN = ""
        scrollToEnd(id)
        TestSupport.settle()
        AppData.TOKEN = token
        // Back to the top so the next scrollToEnd reaches the end afresh.
        list(id).scrollToPosition(0)
        TestSupport.idle()
    }

    private fun search(query: String, submit: Boolean = true) {
        activity.findViewById<SearchView>(R.id.searchView).setQuery(query, submit)
        TestSupport.idle()
    }

    /**
     * ref01 to ref12.
     */
    private val refs = (1..12).map { "ref%02d".format(it) }

    @Test
    fun pagesOfReferredUsersLoadOnScrolling() {
        open()
        failNextPage(R.id.referralUserList)
        // The refused page added nothing, so the list still holds the first page: newbie and ref01
        // to ref09 make ten rows.
        assertEquals(listOf("newbie") + refs.take(9), firstColumn(R.id.referralUserList, 10, 3))
        assertEquals(listOf("ref01", "Ravi Kumar", "70.00"), row(R.id.referralUserList, 1))
        scrollToEnd(R.id.referralUserList)
        // The next scroll loads the last three: 10 + 3 = 13 rows.
        assertEquals(listOf("newbie") + refs, firstColumn(R.id.referralUserList, 13, 3))
        // Scrolling to the end again loads nothing more and the count stays at 13.
        scrollToEnd(R.id.referralUserList)
        TestSupport.settle()
        assertEquals(13, list(R.id.referralUserList).adapter!!.itemCount)
    }

    @Test
    fun searchKeepsItsKeywordAndClearingShowsAllAgain() {
        open()
        firstColumn(R.id.referralUserList, 10, 3)
        scrollToEnd(R.id.referralUserList)
        firstColumn(R.id.referralUserList, 13, 3)
        search("ref")
        // All twelve ref users match, so a page of ten comes first and the remaining two arrive on
        // scroll.
        assertEquals(refs.take(10), firstColumn(R.id.referralUserList, 10, 3))
        scrollToEnd(R.id.referralUserList)
        assertEquals(refs, firstColumn(R.id.referralUserList, 12, 3))
        search("Meena")
        // A search by a person's name finds ref02, so the keyword matches more than the user
        // names.
        assertEquals(listOf("ref02"), firstColumn(R.id.referralUserList, 1, 3))
        search("nobody")
        waitFor { activity.shown(R.id.noDataFound) }
        // Clearing the query without submitting brings back the unfiltered first page.
        search("", submit = false)
        assertEquals(listOf("newbie") + refs.take(9), firstColumn(R.id.referralUserList, 10, 3))
    }

    @Test
    fun refusalShowsInASnackbar() {
        // A user id the server does not know makes the first load fail, and the server's message
        // appears in a snackbar.
        AppData.dataLogin = AppData.dataLogin!!.copy(userId = 999)
        open()
        waitFor { activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) != null }
        assertEquals("Unknown user", activity.text(com.google.android.material.R.id.snackbar_text))
    }

    @Test
    fun aReferredUsersIncomeOpensOverTheListAndBackReturns() {
        open()
        firstColumn(R.id.referralUserList, 10, 3)
        // Clicking the id cell of row 1, which is ref01, opens that user's income.
        list(R.id.referralUserList).rowAt(1).findViewById<TextView>(R.id.referralId).performClick()
        TestSupport.idle()
        // The detail fragment is the last one added, on top of the list.
        val detail = activity.supportFragmentManager.fragments.last() as ReferralDetailFragment
        val view = detail.requireView()
        assertEquals("Ravi Kumar (ref01) Referral Details", view.findViewById<TextView>(R.id.userDetail).text.toString())
        val october = (1..12).map { "%02d-10-2026".format(it) }
        failNextPage(R.id.referralDetailsList)
        // First page: one November date and then the first nine October dates.
        assertEquals(listOf("01-11-2026") + october.take(9), firstColumn(R.id.referralDetailsList, 10, 2))
        assertEquals(listOf("01-10-2026", "5.00"), row(R.id.referralDetailsList, 1))
        scrollToEnd(R.id.referralDetailsList)
        assertEquals(listOf("01-11-2026") + october, firstColumn(R.id.referralDetailsList, 13, 2))
        val search = view.findViewById<SearchView>(R.id.searchView)
        // A search on part of a date narrows the list to one row.
        search.setQuery("12-10", true)
        assertEquals(listOf("12-10-2026"), firstColumn(R.id.referralDetailsList, 1, 2))
        search.setQuery("2026", true)
        waitFor { list(R.id.referralDetailsList).adapter!!.itemCount == 10 }
        synchronized(server) { // the stand-in answers nothing until the new search is made
            scrollToEnd(R.id.referralDetailsList)
            search.setQuery("10-2026", true)
        }
        TestSupport.settle()
        // Once the delayed replies settle, the list holds only the new search's first page and no
        // rows from the older search's next page.
        assertEquals(october.take(10), firstColumn(R.id.referralDetailsList, 10, 2))

        activity.onBackPressed()
        TestSupport.idle()
        // Going back removes the detail fragment and its list, while the referral list keeps its
        // loaded rows.
        assertNull(activity.findViewById<RecyclerView>(R.id.referralDetailsList))
        assertTrue(list(R.id.referralUserList).adapter!!.itemCount >= 10)
    }
}

/*
 * Robolectric tests drive the dashboard, transfer-to-bank, wallet-details and withdraw screens
 * against the backend that TestSupport.backend starts. Before each test, setUp logs a user in.
 * Each test starts an activity with TestSupport.start, acts on its views through the click and
 * type extensions, then polls with waitFor until the asynchronous server reply reaches the screen
 * before asserting. Server state carries from one step to the next within a test, so an earlier
 * step shapes what the later checks see. Such steps include a transfer, a pending withdrawal made
 * directly through the service, or a moved clock property.
 */
package com.gardatia.online

import androidx.recyclerview.widget.RecyclerView
import com.gardatia.online.TestSupport.click
import com.gardatia.online.TestSupport.screenText
import com.gardatia.online.TestSupport.shown
import com.gardatia.online.TestSupport.text
import com.gardatia.online.TestSupport.type
import com.gardatia.online.TestSupport.waitFor
import com.gardatia.online.api.RetrofitBuilder
import com.gardatia.online.api.request_params_wrapper.ParamsTransferToBank
import com.gardatia.online.api.response.DataNotification
import com.gardatia.online.data.AppData
import com.gardatia.online.ui.TransferToBankActivity
import com.gardatia.online.ui.main_activity.MainActivity
import com.gardatia.online.ui.today_notification.TodayNotificationActivity
import com.gardatia.online.ui.view_referrals.ViewReferralsActivity
import com.gardatia.online.ui.wallet_details.WalletDetailsActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DashboardTest {

    @Before
    fun setUp() {
        // The backend is started before logging in so that the login has a server to answer it.
        TestSupport.backend()
        TestSupport.login()
    }

    /**
     * Reads the five header views in this fixed order, so any expected list compared with it must
     * follow the same order.
     */
    private fun MainActivity.amounts() = listOf(R.id.userId, R.id.username, R.id.planName, R.id.walletAmount, R.id.referralIncome).map { text(it) }

    /**
     * Gives null while no snackbar has been shown, because findViewById finds no snackbar text
     * view and the safe calls pass that null through.
     */
    private fun MainActivity.snackbar() = findViewById<android.widget.TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    @Test
    fun dashboardShowsAmountsAndTransfersReferralIncomeToTheWallet() {
        val activity = TestSupport.start(MainActivity::class.java)
        // The dashboard fills its amounts only after the server replies, so asserting before this
        // wait would compare empty texts.
        waitFor { activity.text(R.id.walletAmount).isNotEmpty() }
        assertEquals(listOf("Asha Verma", "worker", "Silver", "₹1200.00", "₹40.50"), activity.amounts())
        activity.click(R.id.transferToWallet)
        // Moving referral income into the wallet: 1200.00 + 40.50 = 1240.50, after which referral
        // income reads 0.00.
        waitFor { activity.text(R.id.walletAmount) == "₹1240.50" }
        assertEquals("₹0.00", activity.text(R.id.referralIncome))
        assertEquals(activity.getString(R.string.alert_transferred_to_wallet), activity.snackbar())
        // A second transfer now has zero referral income, so the server refuses it and its message
        // appears in the snackbar once the reply arrives.
        activity.click(R.id.transferToWallet)
        waitFor { activity.snackbar() == "There is no referral income to transfer" }
    }

    @Test
    fun buttonsOpenTheirScreens() {
        val activity = TestSupport.start(MainActivity::class.java)
        for ((button, screen) in listOf(R.id.transferToBank to TransferToBankActivity::class.java,
            R.id.viewDetail to WalletDetailsActivity::class.java, R.id.viewReferrals to ViewReferralsActivity::class.java)) {
            activity.click(button)
            // peekNextStartedActivity leaves the intent queued, and nextStartedActivity below
            // removes it, so each loop pass checks only the intent its own button started.
            waitFor { shadowOf(activity).peekNextStartedActivity() != null }
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun todaysNotificationsOpenOncePerRun() {
        // AppData.isNotificationShown is process-wide state, so it is reset here to make this
        // start open today's notifications whatever an earlier test left behind.
        AppData.isNotificationShown = false
        val activity = TestSupport.start(MainActivity::class.java)
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(TodayNotificationActivity::class.java.name, intent.component!!.className)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val handed = intent.getSerializableExtra("Notifications") as Array<DataNotification>
        assertEquals(listOf("Work hours are 9 AM to 6 PM this month."), handed.map { it.notificationMsg })

        // Starting the list screen with the same intent gives it exactly the array the dashboard
        // sent.
        val list = TestSupport.start(TodayNotificationActivity::class.java, intent)
        TestSupport.idle()
        val rows = screenText(list.findViewById<RecyclerView>(R.id.notificationList))
        assertTrue(rows.contains("Work hours are 9 AM to 6 PM this month.") && rows.contains("01-12-2026"))

        // The flag was set by the first start, so a second MainActivity must start nothing; the
        // check waits for the wallet amount so that the dashboard has finished loading first.
        val again = TestSupport.start(MainActivity::class.java)
        waitFor { again.text(R.id.walletAmount).isNotEmpty() }
        assertNull(shadowOf(again).nextStartedActivity)
    }

    @Test
    fun transferToBankSendsAGoodAmountAndReloads() {
        // The screen's values are asserted straight after start with no wait, so the user data has
        // to be loaded beforehand.
        TestSupport.loadUser()
        val activity = TestSupport.start(TransferToBankActivity::class.java)
        assertEquals(listOf("Example Bank", "100", "5000", "1200.00"),
            listOf(R.id.bankName, R.id.minWithdraw, R.id.maxWithdraw, R.id.walletAmount).map { activity.text(it) })
        activity.type(R.id.amount, "250")
        activity.click(R.id.transferToBank)
        // A successful transfer reloads the wallet: 1200.00 − 250 = 950.00, and the amount field
        // is cleared.
        waitFor { activity.text(R.id.walletAmount) == "950.00" }
        assertEquals("", activity.text(R.id.amount))
        activity.type(R.id.amount, "100")
        activity.click(R.id.transferToBank)
        // Checked right after the click with no wait, so this refusal comes from the screen itself
        // once a withdrawal is pending.
        assertEquals(activity.getString(R.string.alert_pending_amount), activity.text(R.id.errorMessage))
    }

    @Test
    fun transferToBankRefusesInItsOrder() {
        TestSupport.loadUser()
        val activity = TestSupport.start(TransferToBankActivity::class.java)
        // Each amount fails one check in turn. An empty string and "." are no amount at all. 50 is
        // below the minimum of 100, 6000 is above the maximum of 5000, and 1500 is more than the
        // wallet's 1200. The wallet staying at 1200.00 shows nothing was sent.
        for ((amount, message) in listOf("" to R.string.alert_amount, "." to R.string.alert_amount, "50" to R.string.alert_min_amount,
            "6000" to R.string.alert_max_amount, "1500" to R.string.alert_insufficient_wallet_amount)) {
            activity.type(R.id.amount, amount)
            activity.click(R.id.transferToBank)
            TestSupport.settle()
            assertEquals(activity.getString(message), activity.text(R.id.errorMessage))
            assertEquals("1200.00", activity.text(R.id.walletAmount))
        }
        // Creates a pending withdrawal directly through the service, without the screen knowing.
        // The next request therefore passes the screen's own checks and is refused by the server
        // with its message.
        runBlocking { RetrofitBuilder.SERVICE_TRANSFER_TO_BANK.transferToBank<Any>(ParamsTransferToBank(1, 100.0, TestSupport.NOW)) }
        activity.type(R.id.amount, "250")
        activity.click(R.id.transferToBank)
        waitFor { activity.text(R.id.errorMessage) == "A withdrawal is already pending" }

        // Two other users are refused locally, before any request, each with its own message.
        for ((user, message) in listOf(("expired" to "Exp@1234") to R.string.not_allowed_to_transfer_to_bank,
            ("newbie" to "123456") to R.string.provide_bank_detail)) {
            TestSupport.login(user.first, user.second)
            TestSupport.loadUser()
            val screen = TestSupport.start(TransferToBankActivity::class.java)
            screen.type(R.id.amount, "200")
            screen.click(R.id.transferToBank)
            assertEquals(screen.getString(message), screen.text(R.id.errorMessage))
        }
    }

    @Test
    fun aNewDayLogsOut() {
        TestSupport.loadUser()
        val activity = TestSupport.start(TransferToBankActivity::class.java)
        // Moving the backend clock to a later day after the screen has opened makes the next
        // request get answered as a new day, which logs the user out.
        System.setProperty("backend.now", "2026-12-17T09:00:00")
        activity.type(R.id.amount, "250")
        activity.click(R.id.transferToBank)
        TestSupport.assertLoggedOut(activity)
    }

    @Test
    fun walletAndWithdrawListsShowTheirEntries() {
        val wallet = TestSupport.start(WalletDetailsActivity::class.java)
        // Waits for both wallet entries to be bound before reading their text.
        waitFor { wallet.findViewById<RecyclerView>(R.id.walletDetailsList).childCount == 2 }
        assertEquals(listOf("30-11-2026", "1000.00", "Captcha work, November", "05-12-2026", "500.00", "Referral income"),
            screenText(wallet.findViewById(R.id.walletDetailsList)))
        val main = TestSupport.start(MainActivity::class.java)
        // Selecting the tab swaps in the withdraw fragment, so its list exists only after that and
        // the lookup below uses a safe call.
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigationWithdraw
        waitFor { main.findViewById<RecyclerView>(R.id.withdrawList)?.childCount == 1 }
        // One withdrawal row: 300.00 requested and 285.00 transferred.
        assertEquals(listOf("06-12-2026", "Amount:", "300.00", "Transferred:", "285.00", "Withdrawal paid"),
            screenText(main.findViewById(R.id.withdrawList)))

        // This user has no wallet or withdraw entries, so both screens show their noDataFound view
        // instead.
        TestSupport.login("newbie", "123456")
        val empty = TestSupport.start(WalletDetailsActivity::class.java)
        waitFor { empty.shown(R.id.noDataFound) }
        val home = TestSupport.start(MainActivity::class.java)
        home.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigationWithdraw
        // Requiring withdrawList makes sure the noDataFound found is the withdraw fragment's and
        // not one left from the dashboard.
        waitFor { home.findViewById<android.view.View>(R.id.withdrawList) != null && home.shown(R.id.noDataFound) }
    }
}

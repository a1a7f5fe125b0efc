/*
 * Runs the profile, authentication and bank request screens under Robolectric against the backend
 * that TestSupport sets up. Each test logs in through TestSupport, starts activities, types and
 * clicks, waits for the asynchronous answer, then checks views, toasts, dialogs and the started
 * intents. Backend state is read or changed straight through the RetrofitBuilder services. The
 * counts asserted assume each test starts with two bank rows for user 1, so the tests rely on
 * setUp before each one.
 */
package com.gardatia.online

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.gardatia.online.TestSupport.click
import com.gardatia.online.TestSupport.rowAt
import com.gardatia.online.TestSupport.shown
import com.gardatia.online.TestSupport.text
import com.gardatia.online.TestSupport.type
import com.gardatia.online.TestSupport.waitFor
import com.gardatia.online.api.RetrofitBuilder
import com.gardatia.online.api.request_params_wrapper.ParamsAddNewBank
import com.gardatia.online.ui.add_new_bank.AddNewBankActivity
import com.gardatia.online.ui.authenticate_user.AuthenticateUserActivity
import com.gardatia.online.ui.change_bank_details.ChangeBankDetailsActivity
import com.gardatia.online.ui.profile.ProfileActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BankAndProfileTest {

    @Before
    fun setUp() {
        TestSupport.backend()
    }

    /**
     * Sends a bank request for user 1 with no UI involved, which puts that user into the
     * already-applied state the later checks expect.
     */
    private fun addPendingRequest() = runBlocking {
        RetrofitBuilder.SERVICE_ADD_NEW_BANK.addBank<Any>(ParamsAddNewBank(1, "New Bank", "NEWB0000009", "555666777", "Asha Verma"))
    }

    /**
     * The rows come back as a plain list of maps, which is why later checks read fields by key;
     * the cast fails if data is not a list.
     */
    private fun bankRows() = runBlocking { RetrofitBuilder.SERVICE_GET_BANK_DETAIL.getBankData<Any>(1) }.data as List<*>

    /**
     * Returns as soon as submit is clicked; callers must wait for the error, dialog or navigation
     * themselves.
     */
    private fun authenticate(document: String, pan: String): AuthenticateUserActivity {
        val activity = TestSupport.start(AuthenticateUserActivity::class.java)
        activity.type(R.id.documentNumber, document)
        activity.type(R.id.panCardNumber, pan)
        activity.click(R.id.submit)
        return activity
    }

    /**
     * Waits until the activity is finishing, then takes the next started intent and asserts it
     * opens ChangeBankDetailsActivity.
     */
    private fun AuthenticateUserActivity.next(): Intent {
        waitFor { isFinishing }
        return shadowOf(this).nextStartedActivity.also { assertEquals(ChangeBankDetailsActivity::class.java.name, it.component!!.className) }
    }

    @Test
    fun profileLoadsLocksFilledFieldsAndSaves() {
        TestSupport.login()
        val worker = TestSupport.start(ProfileActivity::class.java)
        waitFor { worker.text(R.id.name).isNotEmpty() }
        assertEquals(listOf("Asha Verma", "Kiran Verma", "asha@example.com", "9000000001", "Example Bank"),
            listOf(R.id.name, R.id.nominee, R.id.email, R.id.contact, R.id.bankName).map { worker.text(it) })
        // The first user's record leaves every field locked except email.
        assertEquals(listOf(false, false, true, false, false, false, false, false),
            listOf(R.id.name, R.id.nominee, R.id.email, R.id.contact, R.id.bankName, R.id.ifscCode, R.id.accountNumber,
                R.id.accountHolder).map { worker.findViewById<EditText>(it).isEnabled })

        // The second user has an empty profile, so each field is editable and each can be checked
        // for its own error.
        TestSupport.login("newbie", "123456")
        val activity = TestSupport.start(ProfileActivity::class.java)
        waitFor { activity.text(R.id.name) == "Nitin New" }
        assertTrue(activity.findViewById<EditText>(R.id.nominee).isEnabled)
        // Each pass submits while this field is still invalid, waits for its error, checks the
        // message, then fills it in, so the list order must match the order in which the form
        // reports errors.
        for ((field, value, error) in listOf(Triple(R.id.nominee, "Nina New", R.string.alert_enter_nominee),
            Triple(R.id.email, "nitin@example.com", R.string.alert_invalid_email),
            Triple(R.id.contact, "9000000003", R.string.alert_enter_contact_number),
            Triple(R.id.bankName, "Sample Bank", R.string.alert_enter_bank_name),
            Triple(R.id.ifscCode, "SMPL0000003", R.string.alert_enter_ifsc_code),
            Triple(R.id.accountNumber, "300400500", R.string.alert_enter_acc_no),
            Triple(R.id.accountHolder, "Nitin New", R.string.alert_enter_acc_holder_name))) {
            // Email gets a malformed value in place of an empty one, so the invalid-email message
            // is what gets checked.
            if (field == R.id.email) activity.type(field, "nitin@")
            activity.click(R.id.submit)
            waitFor { activity.findViewById<EditText>(field).error != null }
            assertEquals(activity.getString(error), activity.findViewById<EditText>(field).error.toString())
            activity.type(field, value)
        }
        // With all seven fields valid, the save succeeds: the screen finishes and shows the
        // profile-updated toast.
        activity.click(R.id.submit)
        waitFor { activity.isFinishing }
        assertEquals(activity.getString(R.string.profile_updated), ShadowToast.getTextOfLatestToast())
        // The stored record with id 3 must hold exactly the seven values typed above.
        val saved = TestSupport.loadUser(3)
        assertEquals(listOf("Nina New", "nitin@example.com", "9000000003", "Sample Bank", "SMPL0000003", "300400500", "Nitin New"),
            listOf(saved.nominee, saved.email, saved.mobileNo, saved.bankName, saved.ifscCode, saved.accountNo, saved.accountHolderName))
    }

    @Test
    fun authenticationChecksItsFieldsAndTheStandInsCode() {
        TestSupport.login()
        // The first submit has both fields empty and checks only the document error; the second
        // fills the document and checks the PAN message.
        val empty = authenticate("", "")
        waitFor { empty.findViewById<EditText>(R.id.documentNumber).error != null }
        empty.type(R.id.documentNumber, "DOC1001")
        empty.click(R.id.submit)
        waitFor { empty.findViewById<EditText>(R.id.panCardNumber).error != null }
        assertEquals(empty.getString(R.string.alert_enter_pan_card_number), empty.findViewById<EditText>(R.id.panCardNumber).error.toString())

        // A PAN that does not match shows the server's own text in errorResponse, and the screen
        // does not navigate.
        val wrong = authenticate("DOC1001", "WRONG1234X")
        waitFor { wrong.text(R.id.errorResponse).isNotEmpty() }
        assertEquals("The document number or PAN card number does not match", wrong.text(R.id.errorResponse))

        val accepted = authenticate("DOC1001", "ABCDE1234F")
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestSupport.idle()
        // The default is true, so the assertion fails if the extra is missing and passes only on
        // an explicit false.
        assertFalse(accepted.next().getBooleanExtra("Already_Apply", true))

        addPendingRequest()
        // After the pending request the same credentials lead on with true; the default false
        // means only an explicit true passes.
        assertTrue(authenticate("DOC1001", "ABCDE1234F").next().getBooleanExtra("Already_Apply", false))

        TestSupport.login("newbie", "123456")
        // The second user has no request, so the flag is false for that user.
        assertFalse(authenticate("DOC3003", "NEWBI3003N").next().getBooleanExtra("Already_Apply", true))
    }

    @Test
    fun requestsListWithTheirStateAndOpenTheForm() {
        TestSupport.login()
        addPendingRequest()
        val activity = TestSupport.start(ChangeBankDetailsActivity::class.java, Intent().putExtra("Already_Apply", true))
        val list = activity.findViewById<RecyclerView>(R.id.bankList)
        // Three rows are two decided requests plus the one added above.
        waitFor { list.adapter?.itemCount == 3 }
        val status = (0..1).map { list.rowAt(it).findViewById<TextView>(R.id.status) }
        assertEquals(listOf("Accepted", "Rejected"), status.map { it.text.toString() })
        assertEquals(listOf(Color.GREEN, Color.RED), status.map { it.currentTextColor })
        // Only the third row, the pending one, shows an update button.
        assertEquals(listOf(false, false, true), (0..2).map { list.rowAt(it).findViewById<View>(R.id.update).visibility == View.VISIBLE })

        activity.click(R.id.add)
        // The add button passes isAlreadyApply as true, because this user already has a pending
        // request.
        assertTrue(shadowOf(activity).nextStartedActivity.getBooleanExtra("isAlreadyApply", false))
        list.rowAt(2).findViewById<View>(R.id.update).performClick()
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(listOf("New Bank", "NEWB0000009", "555666777"),
            listOf("bankName", "ifscCode", "accountNo").map { edit.getStringExtra(it) })
        // Starting the form with the captured intent fills the fields from its extras.
        val form = TestSupport.start(AddNewBankActivity::class.java, edit)
        assertEquals("New Bank", form.text(R.id.edtBankName))
        form.type(R.id.edtBankName, "Newer Bank")
        form.click(R.id.submit)
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The last row is the pending request, so the edit changed it in place and added no row.
        assertEquals("Newer Bank", (bankRows().last() as Map<*, *>)["bankName"])

        TestSupport.login("newbie", "123456")
        val none = TestSupport.start(ChangeBankDetailsActivity::class.java, Intent().putExtra("Already_Apply", false))
        // For a user with no request the bank details view is shown.
        waitFor { none.shown(R.id.bankDetails) }
    }

    @Test
    fun addNewBankChecksItsFieldsAndSendsARequest() {
        TestSupport.login()
        // Each pass leaves the first empty field in this order missing and expects its toast.
        val activity = TestSupport.start(AddNewBankActivity::class.java) // no extras: nothing applied for yet
        for ((field, value, message) in listOf(Triple(R.id.edtAccountName, "Asha Verma", "Account Name is mandatory field"),
            Triple(R.id.edtAccountNumber, "121212121", "Account Number is mandatory field"),
            Triple(R.id.edtBankName, "Fresh Bank", "Bank Name is mandatory field"),
            Triple(R.id.edtIfscCode, "FRSH0000001", "Ifsc Code is mandatory field"))) {
            // Clearing old toasts makes the wait below see only the toast from this submit.
            ShadowToast.reset()
            activity.click(R.id.submit)
            waitFor { ShadowToast.getTextOfLatestToast() != null }
            assertEquals(message, ShadowToast.getTextOfLatestToast())
            activity.type(field, value)
        }
        activity.click(R.id.submit)
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Your bank detail update request has been sent", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestSupport.idle()
        assertTrue(activity.isFinishing)
        // The new request adds a third row to the two user 1 starts with.
        assertEquals(3, bankRows().size)

        val pending = TestSupport.start(AddNewBankActivity::class.java, Intent().putExtra("isAlreadyApply", true))
        listOf(R.id.edtAccountName, R.id.edtAccountNumber, R.id.edtBankName, R.id.edtIfscCode).forEach { pending.type(it, "X1") }
        pending.click(R.id.submit)
        // The old dialog stays the latest until a new one appears, so the wait looks for a
        // different dialog.
        waitFor { ShadowDialog.getLatestDialog() !== dialog }
        assertEquals(pending.getString(R.string.already_requested),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        // After settling, the row count is still three, so the already-requested path sent no
        // request.
        TestSupport.settle()
        assertEquals(3, bankRows().size)
    }
}

/*
 * Lets the user enter the four bank details (account holder name, account number, bank name and
 * IFSC code) and sends them either as a new bank request or as an update to an existing one.
 * Extras from the launching intent decide the mode: a nonzero "RequestId" prefills the fields and
 * turns submit into an update, and "isAlreadyApply" turns submit into a notice instead of an add.
 * Both the submit button and onResume ask SessionHelper to check the login session, with codes 101
 * and 100. Only code 101 goes on, through onSessionRunning, to apiCalling, which reads and checks
 * the fields and picks the call. The view model's LiveData then drives the progress bar and, on
 * success, a dialog whose OK button closes the screen.
 */
package com.gardatia.online.ui.add_new_bank

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.gardatia.online.R
import com.gardatia.online.api.RetrofitBuilder
import com.gardatia.online.api.Status
import com.gardatia.online.api.helper.HelperAccount
import com.gardatia.online.api.request_params_wrapper.ParamsAddNewBank
import com.gardatia.online.api.request_params_wrapper.ParamsUpdateNewBank
import com.gardatia.online.api.response.DataBankAdd
import com.gardatia.online.api.session_helper.SessionHelper
import com.gardatia.online.data.AppData

class AddNewBankActivity : AppCompatActivity(), SessionHelper.SessionListener {
    private val TAG = AddNewBankActivity::class.java.simpleName
    private lateinit var sessionHelper: SessionHelper
    private lateinit var viewModel: AddNewBankViewModel
    /**
     * Filled from AppData.dataLogin in apiCalling just before a request is built, and left at 0 if
     * no login data is present.
     */
    private var userId = 0
    /**
     * These four fields hold the prefilled extras when editing, and apiCalling overwrites them
     * with the trimmed EditText contents before every request.
     */
    var accountName = ""
    var accountNo = ""
    var bankName = ""
    var ifscCode = ""
    /**
     * A value of 0 means add mode, and any other value means the screen is updating that request.
     */
    private var requestId = 0
    private var isAlreadyApply: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_new_bank)

        val bundle = intent.extras
        isAlreadyApply = if (bundle == null) {
            false
        } else {
            // isAlreadyApply takes the "isAlreadyApply" extra. With no extras at all it stays false.
            bundle.getBoolean("isAlreadyApply")
        }
        requestId = bundle?.getInt("RequestId") ?: 0
        if (requestId != 0) {
            // The `!!` cannot fail here: requestId is nonzero only when the bundle was non-null,
            // because a null bundle yields 0 through the elvis operator.
            accountNo = bundle!!.getString("accountNo").toString()
            accountName = bundle.getString("accountHolderName").toString()
            bankName = bundle.getString("bankName").toString()
            ifscCode = bundle.getString("ifscCode").toString()
            findViewById<EditText>(R.id.edtAccountName)?.setText(accountName)
            findViewById<EditText>(R.id.edtAccountNumber)?.setText(accountNo)
            findViewById<EditText>(R.id.edtBankName)?.setText(bankName)
            findViewById<EditText>(R.id.edtIfscCode)?.setText(ifscCode)
        }

        // The factory hands the view model a HelperAccount built around the add-bank Retrofit
        // service, which the view model uses for both addbank and updateBank.
        viewModel = ViewModelProvider(this, AddNewBankViewModelFactory(HelperAccount(serviceAddNewBank = RetrofitBuilder.SERVICE_ADD_NEW_BANK))).get(AddNewBankViewModel::class.java)
        // This activity fills all four arguments, and onSessionRunning is the override that
        // receives the request codes passed to validateLoginSession.
        sessionHelper = SessionHelper(this, this, this, this)
    }

    /**
     * This is the submit handler, reached through the View parameter. It does not read the form
     * itself but only starts session validation with code 101.
     */
    fun detailSubmit(v: View) {
        validateLoginSession(101)
    }

    private fun updateBankAPI() {
        viewModel.updateBank<Any>(ParamsUpdateNewBank(requestId, userId, bankName, ifscCode, accountNo, accountName)).observe(this) { resource ->
            if (resource != null) {
                when (resource.status) {
                    Status.LOADING -> {
                        showLoading()
                    }
                    Status.ERROR -> {
                        hideLoading()
                    }
                    Status.SUCCESS -> {
                        hideLoading()
                        Log.e(TAG, "resource.data  " + resource.data?.isSuccess)
                        // The Gson round trip turns the untyped resource.data into DataBankAdd by
                        // serializing it to JSON and parsing it back. A field of DataBankAdd that
                        // is missing from the JSON keeps its default.
                        val dataBankAdd = Gson().fromJson(Gson().toJson(resource.data), DataBankAdd::class.java)
                        setDataDisplay(dataBankAdd)
                    }
                }
            }
        }
    }

    private fun addNewBankAPI() {
        viewModel.addbank<Any>(ParamsAddNewBank(userId, bankName, ifscCode, accountNo, accountName)).observe(this) { resource ->
            if (resource != null) {
                when (resource.status) {
                    Status.LOADING -> {
                        showLoading()
                    }
                    Status.ERROR -> {
                        hideLoading()
                    }
                    Status.SUCCESS -> {
                        hideLoading()
                        Log.e(TAG, "resource.data  " + resource.data?.isSuccess)
                        Log.e(TAG, "resource.data  " + resource.data?.message)
                        val dataBankAdd = Gson().fromJson(Gson().toJson(resource.data), DataBankAdd::class.java)
                        setDataDisplay(dataBankAdd)
                    }
                }
            }
        }
    }

    /**
     * The dialog is not cancelable, so only OK dismisses it, and OK also finishes the activity.
     */
    private fun setDataDisplay(data: DataBankAdd) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.bank_detail_update))
        builder.setMessage(data.message)
        builder.setIcon(android.R.drawable.ic_dialog_info)
        builder.setPositiveButton("OK") { _, _ ->
            this@AddNewBankActivity.finish()
        }
        val alertDialog = builder.create()
        alertDialog.setCancelable(false)
        alertDialog.show()
        // The icon view is looked up after show(), and the safe call skips the tint if no such
        // view is found.
        val icon = alertDialog.findViewById<ImageView>(android.R.id.icon)
        icon?.setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN) //Set the colour
    }

    /**
     * Unlike setDataDisplay, OK here only closes the dialog, so the user stays on the form.
     */
    private fun messageDisplay() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.bank_detail_update))
        builder.setMessage(getString(R.string.already_requested))
        builder.setIcon(android.R.drawable.ic_dialog_alert)
        builder.setPositiveButton("OK") { _, _ -> }
        val alertDialog = builder.create()
        alertDialog.setCancelable(false)
        alertDialog.show()
        val icon = alertDialog.findViewById<ImageView>(android.R.id.icon)
        icon?.setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN) //Set the colour
    }

    override fun onResume() {
        super.onResume()
        // The check runs each time the screen returns to the foreground. Since onSessionRunning
        // ignores code 100, this call never submits anything.
        validateLoginSession(100)
    }

    private fun showLoading() {
        findViewById<ProgressBar>(R.id.loading).visibility = View.VISIBLE
    }

    private fun hideLoading() {
        findViewById<ProgressBar>(R.id.loading).visibility = View.GONE
    }

    /**
     * Without login data in AppData nothing is validated, so no callback follows and a submit does
     * nothing.
     */
    private fun validateLoginSession(requestCode: Int) {
        val dataLogin = AppData.dataLogin
        if (dataLogin != null) {
            sessionHelper.validateLoginSession(dataLogin.userId, dataLogin.loginLogId, requestCode)
        }
    }

    override fun onSessionRunning(requestCode: Int) {
        if (requestCode == 101) {
            apiCalling()
        }
    }

    private fun apiCalling() {
        val dataLogin = AppData.dataLogin
        if (dataLogin != null) {
            userId = dataLogin.userId
        }
        // Values are trimmed first, so a field containing only spaces counts as empty.
        accountName = findViewById<EditText>(R.id.edtAccountName).text.toString().trim()
        accountNo = findViewById<EditText>(R.id.edtAccountNumber).text.toString().trim()
        bankName = findViewById<EditText>(R.id.edtBankName).text.toString().trim()
        ifscCode = findViewById<EditText>(R.id.edtIfscCode).text.toString().trim()
        // The checks run in form order and only the first empty field is reported. For example, if
        // both the name and the IFSC code are blank, only "Account Name" shows.
        if (accountName.isEmpty()) {
            Toast.makeText(this, "Account Name is mandatory field", Toast.LENGTH_LONG).show()
        } else if (accountNo.isEmpty()) {
            Toast.makeText(this, "Account Number is mandatory field", Toast.LENGTH_LONG).show()
        } else if (bankName.isEmpty()) {
            Toast.makeText(this, "Bank Name is mandatory field", Toast.LENGTH_LONG).show()
        } else if (ifscCode.isEmpty()) {
            Toast.makeText(this, "Ifsc Code is mandatory field", Toast.LENGTH_LONG).show()
        } else {
            // Update takes priority over the already-applied notice. For example, requestId=5 with
            // isAlreadyApply=true updates, requestId=0 with true shows the notice, and requestId=0
            // with false adds a new bank.
            if (requestId != 0) {
                updateBankAPI()
            } else if (isAlreadyApply) {
                messageDisplay()
            } else {
                addNewBankAPI()
            }
        }
    }
}

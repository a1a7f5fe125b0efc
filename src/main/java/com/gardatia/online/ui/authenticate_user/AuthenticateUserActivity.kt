/*
 * Screen where the logged-in user enters a document number and PAN card number before reaching
 * ChangeBankDetailsActivity. Every submit first goes through SessionHelper's login-session check,
 * and the form is only sent when the helper calls back onSessionRunning with request code 101. The
 * view model's LiveData result drives the loading indicator and stores the returned bearer token
 * in AppData. It then branches on a numeric code in the response data to show an error, ask for
 * confirmation or navigate.
 */
package com.gardatia.online.ui.authenticate_user

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.gardatia.online.R
import com.gardatia.online.api.RetrofitBuilder
import com.gardatia.online.api.Status
import com.gardatia.online.api.helper.HelperAccount
import com.gardatia.online.api.request_params_wrapper.ParamsAuthenticateUser
import com.gardatia.online.api.session_helper.SessionHelper
import com.gardatia.online.data.AppData
import com.gardatia.online.helper.KeyboardHelper
import com.gardatia.online.ui.change_bank_details.ChangeBankDetailsActivity

class AuthenticateUserActivity : AppCompatActivity(), SessionHelper.SessionListener {

    private var TAG = AuthenticateUserActivity::class.java.simpleName
    private lateinit var viewModel: AuthenticateUserViewModel
    /**
     * Copied from AppData.dataLogin in onCreate; stays 0 when no login data is present.
     */
    private var userId: Int = 0
    private lateinit var sessionHelper: SessionHelper


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authenticate_user)

        userId = AppData.dataLogin?.userId ?: 0


        // The factory receives a HelperAccount wrapping the Retrofit authenticate-user service,
        // which the view model uses for the request.
        viewModel = ViewModelProvider(
                this, AuthenticateUserViewModelFactory(
                HelperAccount(
                        serviceAuthenticateUser = RetrofitBuilder.SERVICE_AUTHENTICATE_USER
                )
        )
        ).get(AuthenticateUserViewModel::class.java)


        // This activity is passed for all four constructor arguments, and results come back
        // through the SessionListener callbacks such as onSessionRunning.
        sessionHelper = SessionHelper(
                this, this, this, this
        )

        findViewById<Button>(R.id.submit).setOnClickListener {
            // Code 101 marks a submit; authenticateUser runs only when SessionHelper calls
            // onSessionRunning back with this code.
            validateLoginSession(101)
        }

    }

    override fun onResume() {
        super.onResume()
        // Code 100 re-checks the session on every resume; onSessionRunning takes no action for
        // this code.
        validateLoginSession(100)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    private fun showLoading() {
        findViewById<ProgressBar>(R.id.loading).visibility = View.VISIBLE
        findViewById<Button>(R.id.submit).isEnabled = false
    }

    private fun hideLoading() {
        findViewById<ProgressBar>(R.id.loading).visibility = View.GONE
        findViewById<Button>(R.id.submit).isEnabled = true
    }

    private fun authenticateUser() {

        var isValid = true

        // Only the first empty field is flagged: with both fields empty, only the document number
        // shows an error until it is filled.
        if (findViewById<EditText>(R.id.documentNumber).text.toString().trim().isEmpty()) {
            findViewById<EditText>(R.id.documentNumber).error = getString(R.string.alert_enter_document_number)
            isValid = false
        } else if (findViewById<EditText>(R.id.panCardNumber).text.toString().trim().isEmpty()) {
            findViewById<EditText>(R.id.panCardNumber).error = getString(R.string.alert_enter_pan_card_number)
            isValid = false

        }


        if (!isValid) {
            return
        }
        val documentNumber = findViewById<EditText>(R.id.documentNumber).text.toString().trim()
        val panCardNumber = findViewById<EditText>(R.id.panCardNumber).text.toString().trim()

        val paramsAuthenticateUser = ParamsAuthenticateUser(userId, documentNumber, panCardNumber)
        // Observed with this activity as lifecycle owner, so updates stop once the activity is
        // destroyed.
        viewModel.authenticateUser<Any>(paramsAuthenticateUser).observe(this) {
            it?.let { resource ->
                when (resource.status) {
                    Status.SUCCESS -> {
                        hideLoading()
                        resource.data?.let { dataResponse ->
                            if (dataResponse.isSuccess) {
                                // The token is stored before the code is examined, so it is kept
                                // for every code, including -1.
                                AppData.TOKEN = dataResponse.bearer_token
                                Log.e(TAG, "response  ${dataResponse}")
                                // The response data is cast to Number: 0 opens bank details with
                                // Already_Apply false, -2 with true, -1 shows the server message
                                // inline, and any other value, such as 3, opens the confirmation
                                // dialog.
                                when ((dataResponse.data as Number).toInt()) {
                                    0 -> {
                                        navigateToChangeBankDetails(false)
                                    }
                                    -1 -> {
                                        findViewById<TextView>(R.id.errorResponse).text = dataResponse.message
                                    }

                                    -2 -> {
                                        navigateToChangeBankDetails(true)
                                    }


                                    else -> {

                                        messageDisplay()


                                    }
                                }

                            }
                        }
                    }
                    // An error only restores the form; no message is shown to the user.
                    Status.ERROR -> {
                        hideLoading()
                    }
                    Status.LOADING -> {
                        showLoading()

                    }
                }
            }
        }

    }

    /**
     * Passes the flag as the Already_Apply boolean extra and finishes this screen, so going back
     * from bank details does not return here.
     */
    private fun navigateToChangeBankDetails(alreadyApply: Boolean) {
        val intent = Intent(this, ChangeBankDetailsActivity::class.java)
        intent.putExtra("Already_Apply",alreadyApply)
        startActivity(intent)
        finish()
    }

    private fun validateLoginSession(requestCode: Int) {
        KeyboardHelper.hideKeyboard(this)
        val dataLogin = AppData.dataLogin
        // Without login data no session check is made, so neither the resume check nor a submit
        // does anything.
        dataLogin?.let { sessionHelper.validateLoginSession(it.userId, it.loginLogId, requestCode) }
    }

    override fun onSessionRunning(requestCode: Int) {
        when (requestCode) {
            101 -> {
                authenticateUser()
            }
        }
    }

    /**
     * Confirmation dialog for the codes not handled above: Yes continues to bank details with
     * Already_Apply false, No just closes it, and it cannot be dismissed by tapping outside or
     * pressing back.
     */
    private fun messageDisplay() {


        val builder = AlertDialog.Builder(this)

        builder.setTitle(getString(R.string.bank_detail_update))

        builder.setMessage(getString(R.string.deducted_msg))
        builder.setIcon(android.R.drawable.ic_dialog_alert)
        builder.setPositiveButton(getString(R.string.yes)) { dialogInterface, which ->

            navigateToChangeBankDetails(false)
         }

        builder.setNegativeButton(getString(R.string.no)) { dialogInterface, which -> }

        val alertDialog: AlertDialog = builder.create()
        alertDialog.setCancelable(false)
        alertDialog.show()


        // Looked up after show(), once the dialog's views are built; the safe call skips tinting
        // if no icon view is found.
        val alertIcon = alertDialog.findViewById(android.R.id.icon) as ImageView?

        alertIcon?.setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN)
    }


}

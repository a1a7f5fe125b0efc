/*
 * Lets the user move money from the wallet to the bank account held in AppData, checking the typed
 * amount before sending it through TransferToBankViewModel. Profile values are read from and
 * written back to the shared AppData holder, so the fields show whatever was last stored there. A
 * successful transfer calls getDashboardData, which reloads the user, replaces the stored token
 * and redraws the details. A "NewDayStarted" reply leads instead to logout and then clearData,
 * which wipes saved preferences and returns to the login screen. The isRunning flag keeps one
 * transfer in flight at a time.
 */
package com.gardatia.online.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.gardatia.online.R
import com.gardatia.online.api.RetrofitBuilder
import com.gardatia.online.api.Status
import com.gardatia.online.api.helper.HelperAccount
import com.gardatia.online.api.helper.HelperDashboard
import com.gardatia.online.api.request_params_wrapper.ParamsLogout
import com.gardatia.online.api.request_params_wrapper.ParamsTransferToBank
import com.gardatia.online.api.response.DataUserDetail
import com.gardatia.online.api.response.Response
import com.gardatia.online.data.AppData
import com.gardatia.online.data.AppPreference
import com.gardatia.online.ui.login.LoginActivity
import com.gardatia.online.ui.transfer_to_bank.TransferToBankViewModel
import com.gardatia.online.ui.transfer_to_bank.TransferToBankViewModelFactory
import java.math.BigDecimal

class TransferToBankActivity : AppCompatActivity() {

    /**
     * Built through the factory in onCreate and kept by ViewModelProvider for this activity. The
     * transfer, user reload and logout requests all go through it.
     */
    private lateinit var viewModel: TransferToBankViewModel
    /**
     * Set from a tap on the transfer button until the request ends or a check stops it, so taps in
     * between are ignored. It is reset on every early return and on SUCCESS and ERROR, but not on
     * LOADING.
     */
    private var isRunning: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transfer_to_bank)

        // The account helper is wired to the user-detail and logout services, and the dashboard
        // helper to the transfer service, all taken from RetrofitBuilder.
        val factory = TransferToBankViewModelFactory(
            HelperAccount(
                serviceGetUserData = RetrofitBuilder.SERVICE_GET_USER_DETAIL,
                serviceLogout = RetrofitBuilder.SERVICE_LOGOUT
            ),
            HelperDashboard(serviceTransferToBank = RetrofitBuilder.SERVICE_TRANSFER_TO_BANK)
        )
        viewModel = ViewModelProvider(this, factory).get(TransferToBankViewModel::class.java)

        findViewById<Button>(R.id.transferToBank).setOnClickListener {
            transferToBank()
        }

        // Fills the fields from whatever AppData.dataUser holds at creation.
        setDetails()
    }

    /**
     * Only the toolbar home button is handled here, closing this screen. Other items go to the
     * default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showLoading() {
        findViewById<ProgressBar>(R.id.loading).visibility = View.VISIBLE
    }

    private fun hideLoading() {
        findViewById<ProgressBar>(R.id.loading).visibility = View.GONE
    }

    /**
     * Copies the stored user's bank details, limits and wallet amount into the text fields. It
     * does nothing when dataUser is null and runs again from setDashboard after a reload.
     */
    private fun setDetails() {
        AppData.dataUser?.apply {
            findViewById<TextView>(R.id.bankName).text = bankName
            findViewById<TextView>(R.id.accountHolder).text = accountHolderName
            findViewById<TextView>(R.id.accountNumber).text = accountNo
            findViewById<TextView>(R.id.ifscCode).text = ifscCode
            findViewById<TextView>(R.id.minWithdraw).text = minWithdrawAmt
            findViewById<TextView>(R.id.maxWithdraw).text = maxWithdrawAmt
            findViewById<TextView>(R.id.walletAmount).text = walletAmount
        }
    }

    /**
     * True only when bank name, holder, account number and IFSC code are all non-empty. A null
     * dataUser also yields true, so this check passes and the later dataUser?.let ends the attempt
     * without a request.
     */
    private fun isBankDetailAvailable(): Boolean {
        return AppData.dataUser?.run {
            !bankName.isNullOrEmpty()
                    && !accountHolderName.isNullOrEmpty()
                    && !accountNo.isNullOrEmpty()
                    && !ifscCode.isNullOrEmpty()
        } ?: true
    }

    private fun transferToBank() {
        // A second tap while a transfer is being checked or sent returns at once.
        if (isRunning) return
        isRunning = true

        // allowRequest carries the verdict of the checks. currentDate stays empty unless dataLogin
        // is set, and it is sent with the request.
        var allowRequest = true
        var currentDate = ""

        // Clears the message from the last attempt before the new checks write one.
        findViewById<TextView>(R.id.errorMessage).text = ""
        // Withdraw permission is checked before bank details, so a user failing both sees only the
        // not-allowed message. Without dataLogin neither check runs and the flow continues.
        AppData.dataLogin?.let { dataLogin ->

            currentDate = dataLogin.currentDate

            if (!dataLogin.withdrawStatus) {
                findViewById<TextView>(R.id.errorMessage).text =
                    getString(R.string.not_allowed_to_transfer_to_bank)
                allowRequest = false
            } else if (!isBankDetailAvailable()) {
                findViewById<TextView>(R.id.errorMessage).text =
                    getString(R.string.provide_bank_detail)
                allowRequest = false
            }
        }

        if (!allowRequest) {
            // Frees the button so the user can try again.
            isRunning = false
            return
        }

        var amount = findViewById<EditText>(R.id.amount).text.toString()
        // Reset because the user-level checks below give a fresh verdict.
        allowRequest = true

        // Trimmed because toBigDecimalOrNull rejects surrounding spaces, so " 250" would otherwise
        // fail.
        amount = amount.trim()
        // Nothing is sent when dataUser is null, and the button is released.
        AppData.dataUser?.let { dataUser ->

            dataUser.userPendingAmount?.apply {
                // Any pending amount above zero blocks a new transfer: "0.00" passes and "50"
                // stops it. Since let and apply are inline, this return leaves transferToBank
                // itself, so the guard is freed first.
                if (this.toFloat() > 0f) {
                    findViewById<TextView>(R.id.errorMessage).text =
                        getString(R.string.alert_pending_amount)
                    isRunning = false
                    return
                }
            }

            // The first failing rule wins, in this order: empty or not a number, below min, above
            // max, above wallet. BigDecimal compares by value, so "100.00" is not below a min of
            // "100". With min 100, max 5000 and wallet 300, "250" passes and "400" fails on wallet.
            if (amount.toBigDecimalOrNull() == null) {
                findViewById<TextView>(R.id.errorMessage).text =
                    getString(R.string.alert_amount)
                allowRequest = false
            } else if (BigDecimal(amount) < BigDecimal(dataUser.minWithdrawAmt)) {
                findViewById<TextView>(R.id.errorMessage).text =
                    getString(R.string.alert_min_amount)
                allowRequest = false
            } else if (BigDecimal(amount) > BigDecimal(dataUser.maxWithdrawAmt)) {
                findViewById<TextView>(R.id.errorMessage).text =
                    getString(R.string.alert_max_amount)
                allowRequest = false
            } else if (BigDecimal(amount) > BigDecimal(dataUser.walletAmount)) {
                findViewById<TextView>(R.id.errorMessage).text =
                    getString(R.string.alert_insufficient_wallet_amount)
                allowRequest = false
            }

            if (!allowRequest) {
                // Frees the button so a corrected amount can be submitted.
                isRunning = false
                return
            }

            // The amount goes out as a Double parsed from the trimmed text, together with the user
            // id and the date taken from dataLogin.
            viewModel.transferToBank(
                ParamsTransferToBank(
                    dataUser.userId,
                    amount.toDouble(),
                    currentDate
                )
            ).observe(this, Observer {
                // Null emissions are ignored. LOADING shows the spinner and leaves isRunning set,
                // while SUCCESS and ERROR hide it and free the button.
                it?.let { resource ->
                    when (resource.status) {

                        Status.SUCCESS -> {
                            isRunning = false
                            hideLoading()
                            // A SUCCESS with null data only hides the spinner and frees the
                            // button.
                            resource.data?.let { response ->

                                if (response.isSuccess) {
                                    // Each successful reply carries a bearer token that replaces
                                    // the one held in AppData.
                                    AppData.TOKEN = response.bearer_token

                                    // The field is emptied and the user reloaded, so the wallet
                                    // and limits shown come from a fresh reload.
                                    findViewById<EditText>(R.id.amount).setText("")
                                    getDashboardData()

                                } else if ("NewDayStarted".equals(response.message, false)) {
                                    logout()

                                } else {
                                    findViewById<TextView>(R.id.errorMessage).text = response.message
                                }
                            }
                        }

                        Status.ERROR -> {
                            isRunning = false
                            // Errors only hide the spinner and free the button. No message is
                            // written.
                            hideLoading()
                        }

                        Status.LOADING -> {
                            showLoading()
                        }
                    }
                }
            })
        } ?: run { isRunning = false }
    }

    /**
     * Reloads the user without touching isRunning, and does nothing without dataLogin. Only a
     * successful reply updates the token and the stored details, and errors just hide the spinner.
     */
    private fun getDashboardData() {
        AppData.dataLogin?.let { dataLogin ->

            viewModel.getUserData(dataLogin.userId).observe(this, Observer {
                it?.let { resource ->
                    when (resource.status) {

                        Status.SUCCESS -> {
                            hideLoading()
                            resource.data?.let { response ->
                                if (response.isSuccess) {
                                    AppData.TOKEN = response.bearer_token
                                    setDashboard(response)
                                }
                            }
                        }

                        Status.ERROR -> {
                            hideLoading()
                        }

                        Status.LOADING -> {
                            showLoading()
                        }
                    }
                }
            })
        }
    }

    private fun setDashboard(response: Response<DataUserDetail>) {
        // Serializing response.data and parsing it back yields a separately built DataUserDetail.
        // If data is null, Gson gives back null and AppData keeps the old user.
        val dataUser =
            Gson().fromJson(Gson().toJson(response.data), DataUserDetail::class.java)
        dataUser?.let {
            AppData.dataUser = it

            setDetails()
        }
    }

    /**
     * Ends the session for the user in dataLogin. Local data is wiped only when the reply
     * succeeds, so a failed logout leaves the user on this screen.
     */
    private fun logout() {
        AppData.dataLogin?.let { dataLogin ->

            viewModel.logout(ParamsLogout(dataLogin.userId)).observe(this, Observer {
                it?.let { resource ->
                    when (resource.status) {

                        Status.SUCCESS -> {
                            hideLoading()
                            resource.data?.let { response ->
                                if (response.isSuccess) {
                                    clearData()
                                }
                            }
                        }

                        Status.ERROR -> {
                            hideLoading()
                        }

                        Status.LOADING -> {
                            showLoading()
                        }
                    }
                }
            })
        }
    }

    private fun clearData() {
        // Removes every key in the AppPreference file. apply writes the change in the background.
        getSharedPreferences(AppPreference.APP_PREFERENCE, Context.MODE_PRIVATE)
            .edit().clear().apply()

        // CLEAR_TASK together with NEW_TASK drops every activity in the task, so Back cannot
        // return here. finish also closes this one.
        startActivity(Intent(this, LoginActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
        })
        finish()
    }
}

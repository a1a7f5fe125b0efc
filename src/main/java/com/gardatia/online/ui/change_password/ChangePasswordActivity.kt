/*
 * Lets a logged-in user set a new password. The submit button and each resume ask SessionHelper to
 * validate the login session with a request code, and onSessionRunning sends code 101 on to
 * changePassword. changePassword checks both fields locally, then observes the LiveData from
 * ChangePasswordViewModel and shows or hides the loading view by status. On a successful response
 * it stores the returned bearer token in AppData and finishes, opening MainActivity first when
 * started with FORCE_UPDATE_PASSWORD. The user id and login log id both come from
 * AppData.dataLogin.
 */
package com.gardatia.online.ui.change_password

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.gardatia.online.R
import com.gardatia.online.api.RetrofitBuilder
import com.gardatia.online.api.Status
import com.gardatia.online.api.helper.HelperAccount
import com.gardatia.online.api.request_params_wrapper.ParamsChangePassword
import com.gardatia.online.api.session_helper.SessionHelper
import com.gardatia.online.data.AppData
import com.gardatia.online.ui.main_activity.MainActivity
import kotlinx.android.synthetic.main.activity_change_password.*
import java.util.regex.Pattern

class ChangePasswordActivity : AppCompatActivity(), SessionHelper.SessionListener {

    companion object {
        /**
         * Intent extra key. When true, the Up button is hidden and a successful change opens
         * MainActivity instead of only closing.
         */
        const val FORCE_UPDATE_PASSWORD = "FORCE_UPDATE_PASSWORD"
    }

    private lateinit var viewModel: ChangePasswordViewModel

    /**
     * Stays 0 if AppData.dataLogin is null at creation, and that value is what gets sent as
     * UserID.
     */
    private var userId: Int = 0

    private lateinit var sessionHelper: SessionHelper

    private var isForceUpdatePassword = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)

        val viewModelHelper =
            HelperAccount(serviceChangePassword = RetrofitBuilder.SERVICE_CHANGE_PASSWORD)

        val factory = ChangePasswordViewModelFactory(helper = viewModelHelper)

        // The factory injects a HelperAccount built on the change-password service, and
        // ViewModelProvider hands back the same view model across configuration changes.
        viewModel =
            ViewModelProvider(this, factory).get(ChangePasswordViewModel::class.java)

        AppData.dataLogin?.apply {
            this@ChangePasswordActivity.userId = this.userId
        }
        // The activity passes itself for all four arguments, including as the SessionListener that
        // receives onSessionRunning.
        sessionHelper = SessionHelper(this, this, this, this)

        intent?.let {
            isForceUpdatePassword = it.getBooleanExtra(FORCE_UPDATE_PASSWORD, false)
        }

        // In forced mode the action bar's Up/Home control is removed, so the screen can't be left
        // that way.
        if (isForceUpdatePassword) {
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(false)
                setHomeButtonEnabled(false)
            }
        }

        submit.setOnClickListener {
            // Code 101 is the one onSessionRunning maps to changePassword, so the request only
            // goes out after the session check.
            validateLoginSession(requestCode = 101)
        }
    }


    override fun onResume() {
        super.onResume()

        // Code 100 is handled as a no-op in onSessionRunning, so resuming only triggers the
        // session check.
        validateLoginSession(requestCode = 100)

    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Respond to the action bar's Up/Home button
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Submit is disabled while loading so the same request can't be sent twice at once.
     */
    private fun showLoading() {
        loading.visibility = View.VISIBLE
        submit.isEnabled = false
    }

    private fun hideLoading() {
        loading.visibility = View.GONE
        submit.isEnabled = true
    }

    private fun changePassword() {
        // The empty and mismatch checks run in order: empty new, then empty confirm, then
        // mismatch, and only the first that fails sets an error.
        var isFilled = true

        if (newPassword.text.toString().trim().isEmpty()) {
            newPassword.error = getString(R.string.alert_enter_new_password)
            isFilled = false
        } else if (confirmPassword.text.toString().trim().isEmpty()) {
            confirmPassword.error = getString(R.string.alert_enter_confirm_password)
            isFilled = false
        } else {
            if (newPassword.text.toString().trim() != confirmPassword.text.toString().trim()) {
                confirmPassword.error = getString(R.string.alert_password_not_match)
                isFilled = false
            }
        }

        // Requires a lowercase letter, an uppercase letter, a digit and a non-alphanumeric
        // character, with 6 to 50 characters in total. For example, "Abc1!x" passes, while
        // "abc123" fails because it has no uppercase letter and no symbol.
        val pwdPattern = Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=.*[^\\da-zA-Z]).{6,50}$")

        if (!pwdPattern.matcher(newPassword.text.toString().trim()).matches()) {
            newPassword.error = getString(R.string.alert_invalid_password_format)
            confirmPassword.error = getString(R.string.alert_invalid_password_format)
            isFilled = false
        }

        if(!isFilled) return

        viewModel.changePassword<Any>(
            paramsChangePassword = ParamsChangePassword(
                UserID = userId,
                NewPassword = newPassword.text.toString().trim()
            )
        ).observe(this, { response ->
            response?.let {
                when (response.status) {
                    Status.LOADING -> showLoading()
                    Status.ERROR -> { hideLoading(); Toast.makeText(this, response.message, Toast.LENGTH_SHORT).show() }
                    Status.SUCCESS -> {
                        hideLoading()
                        response.data?.let {
                            // A SUCCESS whose body reports isSuccess false only hides the loading
                            // view and shows no message.
                            if (it.isSuccess) {
                                // The returned bearer token replaces the stored one for later
                                // calls.
                                AppData.TOKEN = it.bearer_token
                                passwordChanged()
                            }
                        }
                    }
                }
            }
        })
    }

    private fun passwordChanged() {
        Toast.makeText(this, "Password changed successfully", Toast.LENGTH_SHORT).show()

        // In forced mode there may be no earlier screen to return to, so MainActivity is opened
        // before finishing.
        if(isForceUpdatePassword){
            val intent = Intent(this@ChangePasswordActivity, MainActivity::class.java)
            startActivity(intent)
        }

        finish()

    }

    override fun onSessionRunning(requestCode: Int) {
        when (requestCode) {
            100 -> {
                // when app opened
            }
            101 -> {
                // when change password button clicked
                changePassword()
            }
        }
    }

    private fun validateLoginSession(requestCode: Int) {
        // If dataLogin is null, no validation is requested at all.
        AppData.dataLogin?.apply {
            sessionHelper.validateLoginSession(
                userId = this.userId,
                loginLogId = this.loginLogId,
                requestCode = requestCode
            )
        }
    }
}

/*
 * Drives the login screen: it validates the username and password fields, sends them with the app
 * version and device details through the view model, and reacts to the loading, success and error
 * states that come back. A successful reply stores its bearer token in AppData. Its user data is
 * saved as JSON in shared preferences and read back into AppData.dataLogin before the user moves
 * on to the password change or main screen. While a request is pending, the login button is
 * disabled. Connectivity, server and lock messages all appear in one error text view.
 */
package com.gardatia.online.ui.login

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.edit
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.gson.Gson
import com.gardatia.online.BuildConfig
import com.gardatia.online.R
import com.gardatia.online.api.RetrofitBuilder
import com.gardatia.online.api.Status
import com.gardatia.online.api.helper.HelperAccount
import com.gardatia.online.api.request_params_wrapper.ParamsLogin
import com.gardatia.online.api.response.DataLogin
import com.gardatia.online.api.response.Response
import com.gardatia.online.data.AppData
import com.gardatia.online.data.AppPreference
import com.gardatia.online.ui.change_password.ChangePasswordActivity
import com.gardatia.online.ui.main_activity.MainActivity

class LoginActivity : AppCompatActivity() {

    private lateinit var viewModel: LoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        setContentView(R.layout.activity_login)
        // The factory gives the view model the account helper built on the login service;
        // ViewModelProvider hands back the same instance after a configuration change.
        viewModel = ViewModelProvider(this, LoginViewModelFactory(HelperAccount(serviceLogin = RetrofitBuilder.SERVICE_LOGIN))).get(LoginViewModel::class.java)
        findViewById<Button>(R.id.login).setOnClickListener { login() }
        findViewById<TextView>(R.id.forgotPassword).setOnClickListener { forgotPassword() }
        findViewById<TextView>(R.id.masterCoin).setOnClickListener { openMasterCoin() }
        findViewById<TextView>(R.id.signUp).setOnClickListener { openPlans() }
        initializeMobileAds()
    }

    /**
     * Runs on the LOADING state and disables login and forgot-password, so repeated taps can't
     * start another request while one is pending.
     */
    private fun showLoading() {
        findViewById<ProgressBar>(R.id.loading).visibility = View.VISIBLE
        findViewById<Button>(R.id.login).isEnabled = false
        findViewById<TextView>(R.id.forgotPassword).isEnabled = false
    }

    private fun hideLoading() {
        findViewById<ProgressBar>(R.id.loading).visibility = View.GONE
        findViewById<Button>(R.id.login).isEnabled = true
        findViewById<TextView>(R.id.forgotPassword).isEnabled = true
    }

    /**
     * The message stays visible until login() hides it at the start of the next attempt.
     */
    private fun setErrorMessage(error: String?) {
        findViewById<TextView>(R.id.errorMessage).visibility = View.VISIBLE
        findViewById<TextView>(R.id.errorMessage).text = error
    }

    private fun initializeMobileAds() {
        MobileAds.initialize(this) {}
        val adRequest = AdRequest.Builder().build()
        findViewById<AdView>(R.id.adView).loadAd(adRequest)
    }

    private fun openPlans() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.plans-portal.example/MembershipPlans")))
    }

    private fun openMasterCoin() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://coin-portal.example/")))
    }

    private fun login() {
        findViewById<TextView>(R.id.errorMessage).visibility = View.GONE
        var cancel = false
        // Only the first failing check applies: when offline with an empty username, only the
        // connectivity message appears and the username field gets no error.
        when {
            !isOnline(this) -> { cancel = true; setErrorMessage(getString(R.string.alert_internet_connection_not_available)) }
            findViewById<EditText>(R.id.username).text.toString().isEmpty() -> { cancel = true; findViewById<EditText>(R.id.username).error = getString(R.string.alert_enter_username) }
            findViewById<EditText>(R.id.password).text.toString().isEmpty() -> { cancel = true; findViewById<EditText>(R.id.password).error = getString(R.string.alert_enter_password) }
        }
        if (cancel) return
        // The device string joins manufacturer, model and OS release with '|' separators, and the
        // username and password are trimmed before sending.
        viewModel.login<DataLogin>(ParamsLogin(findViewById<EditText>(R.id.username).text.toString().trim(), findViewById<EditText>(R.id.password).text.toString().trim(), BuildConfig.VERSION_NAME, "Manufacturer:${Build.MANUFACTURER}|Model:${Build.MODEL}|OS:${Build.VERSION.RELEASE}")).observe(this) {
            it?.let { resource ->
                when (resource.status) {
                    // A reply whose isSuccess is false only shows its message; a successful one
                    // stores the token in AppData before the user data is saved.
                    Status.SUCCESS -> { hideLoading(); resource.data?.let { data -> if (data.isSuccess) { AppData.TOKEN = data.bearer_token; saveUserData(data) } else setErrorMessage(data.message) } }
                    // Errors re-enable the form and show the message carried by the resource.
                    Status.ERROR -> { hideLoading(); setErrorMessage(resource.message) }
                    Status.LOADING -> showLoading()
                }
            }
        }
    }

    /**
     * Serializes response.data with Gson and parses the same JSON back into a DataLogin. A locked
     * account shows its lock message and stays on this screen without saving anything.
     */
    private fun saveUserData(response: Response<DataLogin>) {
        val stringData = Gson().toJson(response.data)
        val data = Gson().fromJson(Gson().toJson(response.data), DataLogin::class.java)
        if (data.isLoginLocked) { setErrorMessage(data.loginLockedMessage); return }
        getSharedPreferences(AppPreference.APP_PREFERENCE, Context.MODE_PRIVATE).edit { putString(AppPreference.KEY_DATA_LOGIN, stringData) }
        setLoginData()
        // Users still on the default password are sent to change it first
        if (findViewById<EditText>(R.id.password).text.toString().equals("123456", true))
            startActivity(Intent(this, ChangePasswordActivity::class.java).also { it.putExtra(ChangePasswordActivity.FORCE_UPDATE_PASSWORD, true) })
        else
            startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes the login screen, so Back from the next screen doesn't return here.
        finish()
    }

    /**
     * Reads back the JSON just written, passes it to AppPreference.getDataLogin and keeps the
     * result in AppData.dataLogin for other screens.
     */
    private fun setLoginData() {
        getSharedPreferences(AppPreference.APP_PREFERENCE, Context.MODE_PRIVATE).getString(AppPreference.KEY_DATA_LOGIN, "")?.let { AppData.dataLogin = AppPreference.getDataLogin(it) }
    }

    /**
     * Only shows an informational dialog; the OK button just dismisses it.
     */
    private fun forgotPassword() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.alert_forgot_password_title)
        builder.setMessage(R.string.alert_forgot_password_message)
        builder.setPositiveButton(android.R.string.ok) { _, _ -> }
        builder.create().show()
    }

    /**
     * Deprecation is suppressed for the pre-M branch, which uses NetworkInfo. From M on, a network
     * counts as online only if it has a Wi-Fi, cellular, Ethernet or Bluetooth transport. No
     * active network or no capabilities returns false.
     */
    @Suppress("DEPRECATION")
    private fun isOnline(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = cm.activeNetwork ?: return false
            val actNw = cm.getNetworkCapabilities(network) ?: return false
            return actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) || actNw.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
        } else {
            val nwInfo = cm.activeNetworkInfo ?: return false
            return nwInfo.isConnected
        }
    }
}

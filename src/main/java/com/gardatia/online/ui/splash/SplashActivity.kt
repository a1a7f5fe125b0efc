/*
 * Shows a splash screen that, 2000 ms after each resume, opens a non-cancellable dialog pointing
 * the user to another app in the store. A shared Handler and a single Runnable let onPause cancel
 * a pending post. The class also holds a login path that checks connectivity and credentials, then
 * calls LoginViewModel. It saves the returned login JSON to shared preferences, reloads it into
 * AppData and opens MainActivity. Being offline, empty credentials, an error, an unsuccessful
 * response or a locked login each open LoginActivity and finish this screen instead.
 */
package com.gardatia.online.ui.splash

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.gardatia.online.BuildConfig
import com.gardatia.online.R
import com.gardatia.online.api.Status
import com.gardatia.online.api.request_params_wrapper.ParamsLogin
import com.gardatia.online.api.response.DataLogin
import com.gardatia.online.api.response.Response
import com.gardatia.online.data.AppData
import com.gardatia.online.data.AppPreference
import com.gardatia.online.ui.login.LoginActivity
import com.gardatia.online.ui.login.LoginViewModel
import com.gardatia.online.ui.main_activity.MainActivity

class SplashActivity : AppCompatActivity() {
    private lateinit var viewModel: LoginViewModel
    /**
     * Read by login() and reassigned by setLoginData() from the stored login data.
     */
    var userName: String? = null
    var password: String? = null
    /**
     * Store id used by both the market link and the web fallback link.
     */
    private var masterDigiTechPackageName = "com.master.digitech"
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Held as one instance so removeCallbacks in onPause cancels exactly the posted callback.
     */
    private val showUpdateAlert = Runnable { openUpdateAlert() }
    /**
     * Kept so a second post while the dialog is open does not stack another dialog.
     */
    private var updateAlert: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //Disable Dark mode
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        setContentView(R.layout.activity_splash)
    }

    override fun onResume() {
        // Runs on every resume, so each return to this screen posts the dialog again after 2000
        // ms, unless it is still open.
        handler.postDelayed(showUpdateAlert, 2000)
        super.onResume()
    }

    override fun onPause() {
        // Leaving before the delay ends drops the dialog; the next resume posts it again.
        handler.removeCallbacks(showUpdateAlert)
        super.onPause()
    }

    private fun openUpdateAlert() {
        // Guard against a repeated post while the dialog is still open.
        if (updateAlert?.isShowing == true) return
        // Back and outside taps cannot close the dialog. Download dismisses it and opens the
        // store, and the next onResume posts it again.
        updateAlert = AlertDialog.Builder(this).setTitle("Same service. New name.")
            .setMessage("We have launched brand new application as 'Bright Apps'. Your earning will continue as it is but on the new application. Go ahead and download new application to continue with your work.")
            .setPositiveButton("Download", DialogInterface.OnClickListener() { dialogInterface: DialogInterface, _: Int ->
                try {
                    // Tries the store app first through the market scheme.
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + masterDigiTechPackageName)
                        )
                    )

                } catch (e: ActivityNotFoundException) {
                    // Reached when no installed app handles the market scheme, so the store web
                    // page opens instead.
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + masterDigiTechPackageName)
                        )
                    )
                }

            })
            .setIcon(android.R.drawable.ic_dialog_alert).setCancelable(false)
            .show()
    }

    private fun login() {
        // The checks run in order: connectivity, then user name, then password; the first failure
        // routes to LoginActivity.
        val online = isOnline(this)

        if (!online) {
            setErrorMessage()
            return
        }


        if (userName.isNullOrEmpty()) {
            setErrorMessage()
            return
        }

        if (password.isNullOrEmpty()) {
            setErrorMessage()
            return
        }

        // Trimming happens after the emptiness checks, so a value of only spaces passes them and
        // is sent empty.
        val userName = userName.toString().trim()
        val password = password.toString().trim()


        // Builds fields joined by "|", e.g. "Manufacturer:<maker>|Model:<model>|OS:<release>".
        val deviceInfo =
            "Manufacturer:${Build.MANUFACTURER}|Model:${Build.MODEL}|OS:${Build.VERSION.RELEASE}"
        viewModel.login<DataLogin>(
            ParamsLogin(
                userName,
                password,
                BuildConfig.VERSION_NAME,
                deviceInfo
            )
        ).observe(
            this,
            Observer {
                when (it.status) {

                    Status.ERROR -> {
                        setErrorMessage()
                    }

                    Status.SUCCESS -> {
                        // A null payload ends handling without navigating, so the splash stays
                        // open.
                        val response = it.data ?: return@Observer
                        if (response.isSuccess) {
                            // The token is set before saveUserData checks the lock flag, so it
                            // remains in AppData even for a locked login.
                            AppData.TOKEN = response.bearer_token
                            saveUserData(response)
                        } else {
                            setErrorMessage()
                        }
                    }
                    Status.LOADING -> {}
                }
            }
        )
    }

    /**
     * Shows no message: it opens LoginActivity and finishes this screen, so back does not return
     * here.
     */
    private fun setErrorMessage() {
        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
        finish()
    }

    private fun saveUserData(response: Response<DataLogin>) {

        // response.data is serialized once for storage, and parsed back into DataLogin so its lock
        // flag can be read.
        val jsonString = Gson().toJson(response.data)
        val dataLogin =
            Gson().fromJson<DataLogin>(Gson().toJson(response.data), DataLogin::class.java)

        if (dataLogin.isLoginLocked) {
            setErrorMessage()
            return
        }

        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so setLoginData's immediate read sees the new JSON.
        val sp = getSharedPreferences(AppPreference.APP_PREFERENCE, Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString(AppPreference.KEY_DATA_LOGIN, jsonString)
        editor.apply()
        setLoginData()
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    private fun setLoginData() {
        val sp = getSharedPreferences(AppPreference.APP_PREFERENCE, Context.MODE_PRIVATE)
        val dataLoginString = sp.getString(AppPreference.KEY_DATA_LOGIN, "")
        if (dataLoginString != null) {
            // Replaces the process-wide login data with the freshly stored JSON.
            AppData.dataLogin = AppPreference.getDataLogin(dataLoginString)
        }

        val dataLogin = AppData.dataLogin
        // When dataLogin or the field is null, toString() gives the text "null", so these fields
        // become non-empty.
        password = dataLogin?.password.toString()
        userName = dataLogin?.userName.toString()
    }

    /**
     * Reports whether the active network uses Wi-Fi, cellular, Ethernet or Bluetooth. It does not
     * test whether that link actually reaches the internet.
     */
    private fun isOnline(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // No active network, or no capabilities for it, means offline.
            val network = connectivityManager.activeNetwork ?: return false
            val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
            return when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> true
                else -> false
            }
        } else {
            // Releases before API 23 fall back to NetworkInfo.isConnected.
            val activeNetworkInfo =
                connectivityManager.activeNetworkInfo ?: return false
            return activeNetworkInfo.isConnected
        }
    }
}

/*
 * Asks the server whether the stored login session is still valid and, if it is not, wipes the
 * app's preferences and sends the user to LoginActivity. The constructor builds HelperAccount from
 * the Retrofit services and gets SessionHelperViewModel through its factory. validateLoginSession
 * then observes the view model's LiveData: a successful reply calls the listener with the caller's
 * request code, and a rejected one calls clearData. Loading and error states are ignored, so a
 * failed request neither logs out nor notifies the listener.
 */
package com.gardatia.online.api.session_helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.gardatia.online.api.RetrofitBuilder
import com.gardatia.online.api.Status
import com.gardatia.online.api.helper.HelperAccount
import com.gardatia.online.api.request_params_wrapper.ParamsLogout
import com.gardatia.online.api.request_params_wrapper.ParamsValidateLoginSession
import com.gardatia.online.data.AppPreference
import com.gardatia.online.ui.login.LoginActivity

class SessionHelper(
    viewModelStoreOwner: ViewModelStoreOwner,
    private val lifecycleOwner: LifecycleOwner,
    private val activity: Activity,
    private val listener: SessionListener
)
{
    private var viewModel: SessionHelperViewModel
    private var userId: Int = 0
    private var requestCode: Int = 0

    /**
     * The host screen gets back the request code it passed in, so one listener can tell several
     * session checks apart.
     */
    interface SessionListener
    {
        fun onSessionRunning(requestCode: Int)
    }

    /**
     * ViewModelProvider reuses any view model already in the owner's store, so this factory and
     * its HelperAccount only take effect the first time for that owner.
     */
    init
    {
        //Initializing the Repository for Data Source
        val serviceValidateLoginSession = RetrofitBuilder.SERVICE_VALIDATE_LOGIN_SESSION
        val serviceLogout = RetrofitBuilder.SERVICE_LOGOUT
        val helperAccount = HelperAccount(
            serviceValidateLoginSession = serviceValidateLoginSession,
            serviceLogout = serviceLogout
        )

        //Creating the ViewModel Factory
        val viewModelFactory = SessionHelperViewModelFactory(helperAccount)

        //Getting the View Model for Live Data
        viewModel = ViewModelProvider(viewModelStoreOwner, viewModelFactory).get(SessionHelperViewModel::class.java)
    }

    fun validateLoginSession(
        userId: Int,
        loginLogId: Int,
        requestCode: Int
    )
    {
        // Stored for logout, which builds ParamsLogout from it.
        this.userId = userId

        // Every call creates new LiveData and adds another observer, which LiveData removes when
        // lifecycleOwner is destroyed. The request itself starts only once that observer is
        // active.
        viewModel.validateLoginSession<Any>(
            ParamsValidateLoginSession(loginLogId)
        )
            .observe(lifecycleOwner, Observer {

                it?.let {

                    when(it.status)
                    {
                        Status.LOADING ->
                        {

                        }
                        Status.SUCCESS ->
                        {
                            // A successful result with a null body does nothing at all, while a
                            // body whose isSuccess is false is treated as an ended session.
                            it.data?.let {response ->

                                if(response.isSuccess)
                                    listener.onSessionRunning(requestCode)
                                else
                                    clearData()
                            }
                        }
                        Status.ERROR ->
                        {

                        }
                    }
                }
            })
    }

    private fun logout()
    {
        viewModel.logout<Any>(
            ParamsLogout(userId)
        )
            .observe(lifecycleOwner, Observer {

                it?.let {

                    when(it.status)
                    {
                        Status.LOADING ->
                        {

                        }
                        Status.SUCCESS ->
                        {
                            it.data?.let {response ->

                                if(response.isSuccess)
                                    clearData()
                            }
                        }
                        Status.ERROR ->
                        {

                        }
                    }
                }
            })
    }

    /**
     * Clears every key in the AppPreference.APP_PREFERENCE file; apply writes to disk
     * asynchronously. It then starts LoginActivity before finishing this activity, so the user
     * ends up on the login screen.
     */
    private fun clearData()
    {
        activity.getSharedPreferences(AppPreference.APP_PREFERENCE, Context.MODE_PRIVATE).edit().clear().apply()

        activity.startActivity(Intent(activity, LoginActivity::class.java))
        activity.finish()
    }
}

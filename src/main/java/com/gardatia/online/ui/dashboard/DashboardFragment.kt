/*
 * Runs the logged-in user's dashboard screen and sends every action through a session check before
 * it acts. onCreateView builds the view model from three API helpers and creates sessionHelper, so
 * both must exist before onViewCreated and onResume use them. Each button, and each resume, passes
 * a request code to validateSession, and onSessionRunning later maps that code to a data load, a
 * screen launch or a wallet transfer. Each network result is LiveData observed on
 * viewLifecycleOwner, and each successful response overwrites the shared TOKEN. The companion flag
 * isNotificationShown and dataUser are also shared state that this screen writes.
 */
package com.gardatia.online.ui.dashboard

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.gardatia.online.R
import com.gardatia.online.api.RetrofitBuilder
import com.gardatia.online.api.Status
import com.gardatia.online.api.helper.HelperAccount
import com.gardatia.online.api.helper.HelperDashboard
import com.gardatia.online.api.helper.HelperNotification
import com.gardatia.online.api.request_params_wrapper.ParamsTransferToWallet
import com.gardatia.online.api.response.DataNotification
import com.gardatia.online.api.response.DataUserDetail
import com.gardatia.online.api.response.Response
import com.gardatia.online.api.session_helper.SessionHelper
import com.gardatia.online.data.AppData.Companion.TOKEN
import com.gardatia.online.data.AppData.Companion.dataLogin
import com.gardatia.online.data.AppData.Companion.dataUser
import com.gardatia.online.data.AppData.Companion.isNotificationShown
import com.gardatia.online.helper.AlertMessageHelper.Companion.showSnackBarAlert
import com.gardatia.online.ui.TransferToBankActivity
import com.gardatia.online.ui.today_notification.TodayNotificationActivity
import com.gardatia.online.ui.view_referrals.ViewReferralsActivity
import com.gardatia.online.ui.wallet_details.WalletDetailsActivity
import java.io.Serializable

class DashboardFragment : Fragment(), SessionHelper.SessionListener {

    /**
     * Assigned in onCreateView and read only by later callbacks, so using it earlier would throw
     * for an uninitialized lateinit.
     */
    private lateinit var dashboardViewModel: DashboardViewModel

    /**
     * Stays 0 when dataLogin is null at onViewCreated, and then every request is sent for user id
     * 0.
     */
    private var loggedInUserId: Int = 0
    private lateinit var sessionHelper: SessionHelper

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Each helper wraps one Retrofit service, and the factory lets ViewModelProvider build a
        // DashboardViewModel that takes constructor arguments.
        val helperAccount = HelperAccount(serviceGetUserData = RetrofitBuilder.SERVICE_GET_USER_DETAIL)
        val helperDashboard = HelperDashboard(RetrofitBuilder.SERVICE_TRANSFER_TO_WALLET)
        val helperNotification = HelperNotification(RetrofitBuilder.SERVICE_GET_NOTIFICATION)
        val factory = DashboardViewModelFactory(helperAccount, helperDashboard, helperNotification)
        // Scoped to the fragment, so the same view model is returned when the view is recreated.
        dashboardViewModel = ViewModelProvider(this, factory).get(DashboardViewModel::class.java)
        sessionHelper = SessionHelper(this, viewLifecycleOwner, requireActivity(), this)

        return inflater.inflate(R.layout.fragment_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dataLogin?.let { loggedInUserId = it.userId }

        // Request codes: 100 dashboard, 101 transfer to bank, 102 view details,
        // 103 transfer to wallet, 104 view referrals
        requireView().findViewById<Button>(R.id.transferToBank).setOnClickListener {
            validateSession(101)
        }
        requireView().findViewById<Button>(R.id.viewDetail).setOnClickListener {
            validateSession(102)
        }
        requireView().findViewById<Button>(R.id.transferToWallet).setOnClickListener {
            // Disabled so repeated taps cannot start more transfers. Only the transfer observer's
            // SUCCESS or ERROR branch enables it again.
            this.view?.findViewById<Button>(R.id.transferToWallet)?.isEnabled = false
            validateSession(103)
        }
        requireView().findViewById<Button>(R.id.viewReferrals).setOnClickListener {
            validateSession(104)
        }
        // The flag lives in the companion, so the notification check runs once for the shared
        // state, not once per view creation.
        if (!isNotificationShown) {
            checkTodayNotification()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the dashboard reloads after returning from any of the screens
        // launched here.
        validateSession(100)
    }

    private fun showLoading() {
        requireView().findViewById<ProgressBar>(R.id.loading).visibility = View.VISIBLE
    }

    private fun hideLoading() {
        requireView().findViewById<ProgressBar>(R.id.loading).visibility = View.GONE
    }

    private fun getDashboardData() {
        // Every call registers a new observer on fresh LiveData. LOADING shows the spinner,
        // SUCCESS and ERROR hide it, and the view lifecycle removes the observer when the view is
        // destroyed.
        dashboardViewModel.getUserData<Any>(loggedInUserId).observe(viewLifecycleOwner, { resource ->
            if (resource != null) {
                when (resource.status) {
                    Status.LOADING -> showLoading()
                    Status.SUCCESS -> {
                        hideLoading()
                        // Null data or isSuccess false leaves the screen unchanged, with the
                        // spinner already hidden.
                        val response = resource.data ?: return@observe
                        if (response.isSuccess) {
                            TOKEN = response.bearer_token
                            setDashboard(response as Response<DataUserDetail>)
                        }
                    }
                    Status.ERROR -> {
                        hideLoading()
                    }
                    else -> {}
                }
            }
        })
    }

    private fun setDashboard(response: Response<DataUserDetail>) {
        // The request is typed Any, so data may not arrive as a DataUserDetail. Serializing it to
        // JSON and parsing it back turns it into one.
        val dataUserDetail = Gson().fromJson(Gson().toJson(response.data), DataUserDetail::class.java)
        dataUserDetail?.let {
            // Written to shared companion state before the labels are filled.
            dataUser = dataUserDetail
            requireView().findViewById<TextView>(R.id.userId).text = dataUserDetail.name
            requireView().findViewById<TextView>(R.id.username).text = dataUserDetail.userName
            requireView().findViewById<TextView>(R.id.planName).text = dataUserDetail.planName
            // The amount's default string form gets a rupee prefix, so 250.5 becomes "₹250.5".
            requireView().findViewById<TextView>(R.id.walletAmount).text = "₹${dataUserDetail.walletAmount}"
            requireView().findViewById<TextView>(R.id.referralName).text = dataUserDetail.referralUserName
            requireView().findViewById<TextView>(R.id.referralIncome).text = "₹${dataUserDetail.referAmount}"
        }

    }


    private fun navigateToTransferToBank() {
        val intent = Intent(requireContext(), TransferToBankActivity::class.java)
        startActivity(intent)
    }

    private fun navigateToViewDetail() {
        val intent = Intent(requireContext(), WalletDetailsActivity::class.java)
        startActivity(intent)
    }

    private fun transferReferralAmountToWallet() {
        // Sends only loggedInUserId. The observer mirrors getDashboardData, and the button is
        // re-enabled before the spinner hides.
        dashboardViewModel.transferToWallet<Any>(ParamsTransferToWallet(loggedInUserId)).observe(
            viewLifecycleOwner,
            { resource ->
                if (resource != null) {
                    when (resource.status) {
                        Status.LOADING -> showLoading()
                        Status.SUCCESS -> {
                            view?.findViewById<Button>(R.id.transferToWallet)?.apply {
                                isEnabled = true
                            }
                            hideLoading()
                            val response = resource.data ?: return@observe
                            if (response.isSuccess) {
                                TOKEN = response.bearer_token
                                showSnackBarAlert(
                                    R.string.alert_transferred_to_wallet,
                                    requireView().findViewById(R.id.coordinateLayout)
                                )
                                // Reloads the dashboard so the wallet and referral amounts show
                                // the result of the transfer.
                                getDashboardData()
                            } else {
                                // A server-side refusal shows the message the server returned
                                // instead of the success text.
                                showSnackBarAlert(
                                    response.message,
                                    requireView().findViewById(R.id.coordinateLayout)
                                )
                            }
                        }
                        Status.ERROR -> {
                            // A network error also re-enables the button, but no alert is shown.
                            view?.findViewById<Button>(R.id.transferToWallet)?.apply {
                                isEnabled = true
                            }
                            hideLoading()
                        }
                        else -> {}
                    }
                }
            })
    }

    private fun checkTodayNotification() {
        // Set before the request starts, so a failed or empty fetch is not retried on later view
        // creations.
        isNotificationShown = true
        dashboardViewModel.getNotification<Any>(loggedInUserId, true).observe(viewLifecycleOwner, { resource ->
            if (resource != null) {
                // LOADING and ERROR are ignored, so this check never shows the spinner.
                when (resource.status) {
                    Status.SUCCESS -> {
                        val response = resource.data ?: return@observe
                        if (response.isSuccess) {
                            TOKEN = response.bearer_token
                            handleNotifications(response as Response<Array<DataNotification>>)
                        }
                    }
                    else -> {}
                }
            }
        })
    }

    private fun handleNotifications(response: Response<Array<DataNotification>>) {
        val dataNotifications: Array<DataNotification>? =
            Gson().fromJson(Gson().toJson(response.data), Array<DataNotification>::class.java)
        if (!dataNotifications.isNullOrEmpty()) {
            val intent = Intent(requireContext(), TodayNotificationActivity::class.java)
            // Kotlin arrays are Java arrays and therefore Serializable, so the array travels in
            // the intent under the key "Notifications".
            intent.putExtra("Notifications", dataNotifications as Serializable)
            startActivity(intent)
        }
    }

    private fun validateSession(requestCode: Int) {
        // When dataLogin is null nothing happens, and the click or resume has no effect.
        dataLogin?.let { sessionHelper.validateLoginSession(it.userId, it.loginLogId, requestCode) }
    }

    private fun navigateToViewReferrals() {
        startActivity(Intent(requireContext(), ViewReferralsActivity::class.java))
    }

    override fun onSessionRunning(requestCode: Int) {
        // Codes outside 100 to 104 fall through the when and do nothing.
        when (requestCode) {
            100 -> getDashboardData()
            101 -> navigateToTransferToBank()
            102 -> navigateToViewDetail()
            103 -> transferReferralAmountToWallet()
            104 -> navigateToViewReferrals()

        }
    }


}

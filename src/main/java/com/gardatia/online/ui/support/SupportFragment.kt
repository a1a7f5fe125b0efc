/*
 * Shows the app version and the company contact details from the stored login data, and sends a
 * support message typed by the user. Any contact row whose value is null or empty is hidden. The
 * view model is built with a factory around HelperAccount. submit() observes the LiveData that the
 * view model returns: the loading state shows a progress bar and disables the button, and both
 * success and error undo this. A successful response replaces the stored token and clears the
 * input.
 */
package com.gardatia.online.ui.support

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.gardatia.online.BuildConfig
import com.gardatia.online.R
import com.gardatia.online.api.RetrofitBuilder
import com.gardatia.online.api.Status
import com.gardatia.online.api.helper.HelperAccount
import com.gardatia.online.api.request_params_wrapper.ParamsAddSupport
import com.gardatia.online.data.AppData

class SupportFragment : Fragment() {

    private lateinit var viewModel: SupportViewModel
    /**
     * Copied from the login data. It stays 0 when no login data exists, and 0 is then sent with
     * the request.
     */
    private var userId = 0

    companion object {
        fun newInstance() = SupportFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.support_fragment, container, false)
    }

    /**
     * Setup happens here because requireView() only works once onCreateView has returned the
     * inflated layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(
            this,
            SupportViewModelFactory(HelperAccount(serviceAddSupport = RetrofitBuilder.SERVICE_ADD_SUPPORT))
        ).get(SupportViewModel::class.java)

        requireView().findViewById<TextView>(R.id.appVersion).text = "Version ${BuildConfig.VERSION_NAME}"
        // When dataLogin is null, no row is filled or hidden, so the layout's own defaults show.
        AppData.dataLogin?.let {
            userId = it.userId
            if (!it.cmp_Address.isNullOrEmpty()) requireView().findViewById<TextView>(R.id.address).text = it.cmp_Address
            else requireView().findViewById<LinearLayout>(R.id.addressLayout).visibility = View.GONE
            if (!it.cmp_TelephoneNo.isNullOrEmpty()) requireView().findViewById<TextView>(R.id.mobile).text = it.cmp_TelephoneNo
            else requireView().findViewById<LinearLayout>(R.id.mobileLayout).visibility = View.GONE
            if (!it.cmp_ContactNo.isNullOrEmpty()) requireView().findViewById<TextView>(R.id.phone).text = it.cmp_ContactNo
            else requireView().findViewById<LinearLayout>(R.id.phoneLayout).visibility = View.GONE
            if (!it.cmp_Email.isNullOrEmpty()) requireView().findViewById<TextView>(R.id.email).text = it.cmp_Email
            else requireView().findViewById<LinearLayout>(R.id.emailLayout).visibility = View.GONE
        }

        requireView().findViewById<Button>(R.id.submit).setOnClickListener {
            submit()
        }
    }

    /**
     * Disabling the button stops another request from starting while one is in flight. hideLoading
     * reverses both changes.
     */
    private fun showLoading() {
        requireView().findViewById<ProgressBar>(R.id.loading).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.submit).isEnabled = false
    }

    private fun hideLoading() {
        requireView().findViewById<ProgressBar>(R.id.loading).visibility = View.GONE
        requireView().findViewById<Button>(R.id.submit).isEnabled = true
    }

    private fun submit() {
        // Whitespace-only input is rejected. For example, "   " trims to "", so the field shows an
        // error and nothing is sent.
        if (requireView().findViewById<EditText>(R.id.ticket).text.toString().trim().isEmpty()) requireView().findViewById<EditText>(R.id.ticket).error = getString(R.string.alert_enter_support_detail)
        else {
            // Each accepted tap creates and observes a new LiveData. Tying the observer to
            // viewLifecycleOwner ends it when the view is destroyed.
            viewModel.addSupport<Any>(ParamsAddSupport(userId, requireView().findViewById<EditText>(R.id.ticket).text.toString().trim())).observe(viewLifecycleOwner, {
                it?.let { resource ->
                    when (resource.status) {
                        Status.SUCCESS -> {
                            hideLoading()
                            // If the response reports isSuccess as false, only the loading state
                            // is cleared. The text stays and no message is shown.
                            resource.data?.let { response ->
                                if (response.isSuccess) {
                                    // Later requests use the token returned here.
                                    AppData.TOKEN = response.bearer_token
                                    clearFields()
                                }
                            }
                        }

                        // The error message carried by the resource is not shown to the user.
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

    /**
     * Runs only after a successful response. It empties the field and then confirms with a short
     * toast.
     */
    private fun clearFields() {
        requireView().findViewById<EditText>(R.id.ticket).setText("")
        Toast.makeText(requireContext(), R.string.alert_ticket_submitted_successfully, Toast.LENGTH_SHORT).show()
    }

}

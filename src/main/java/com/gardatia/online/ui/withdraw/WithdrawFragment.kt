/*
 * Shows the logged-in user's withdraw history as a list. On view creation it validates the login
 * session through SessionHelper, and the list is fetched only when the session callback reports
 * the session as running. The fetch goes through WithdrawViewModel and shows or hides the loading
 * view by status. On success it stores the returned bearer token in AppData, rewrites each item's
 * date for display and binds the array to the RecyclerView adapter.
 */
package com.gardatia.online.ui.withdraw

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.gardatia.online.R
import com.gardatia.online.adapter.WithdrawAdapter
import com.gardatia.online.api.RetrofitBuilder
import com.gardatia.online.api.Status
import com.gardatia.online.api.helper.HelperWithdraw
import com.gardatia.online.api.response.DataWithdrawDetails
import com.gardatia.online.api.response.Response
import com.gardatia.online.api.session_helper.SessionHelper
import com.gardatia.online.data.AppData
import kotlinx.android.synthetic.main.fragment_withdraw.*
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class WithdrawFragment : Fragment(),SessionHelper.SessionListener {

    private lateinit var viewModel: WithdrawViewModel
    private lateinit var sessionHelper: SessionHelper

    /**
     * Stays 0 when AppData.dataLogin is null, but then no session check starts, so no fetch runs
     * with it.
     */
    private var userId:Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val apiHelper = HelperWithdraw(RetrofitBuilder.SERVICE_GET_WITHDRAW_DETAILS)

        val factory = WithdrawViewModelFactory(apiHelper)
        viewModel = ViewModelProvider(this, factory).get(WithdrawViewModel::class.java)

        // This fragment is passed as the SessionListener, so SessionHelper reports back through
        // onSessionRunning.
        sessionHelper = SessionHelper(this, this.viewLifecycleOwner, requireActivity(), this)
        return inflater.inflate(R.layout.fragment_withdraw, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AppData.dataLogin?.let {
            userId = it.userId
        }

        // The request code 100 is passed back to onSessionRunning, which does not check it.
        AppData.dataLogin?.let { loginData ->
            sessionHelper.validateLoginSession(
                loginData.userId,
                loginData.loginLogId,
                100
            )
        }
    }

    private fun showLoading() {
        loading.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        loading.visibility = View.GONE
    }

    private fun getWithdrawList() {

        // Each call builds a new LiveData and reruns the request. Observing with
        // viewLifecycleOwner drops the observer when the view is destroyed.
        viewModel.getWithdrawDetails<Array<DataWithdrawDetails>>(userId).observe(
            viewLifecycleOwner,
            { res ->
                res?.let { resources ->
                    when (resources.status) {
                        Status.SUCCESS -> {
                            //Hiding the progress circle
                            hideLoading()

                            //Updating the Data
                            resources.data?.let { response ->
                                if (response.isSuccess) {

                                    //Value Assignment
                                    AppData.TOKEN = response.bearer_token

                                    setWithdrawList(response)
                                }
                            }
                        }
                        // Errors only hide the progress view, and no message is shown.
                        Status.ERROR -> {
                            //Hiding the progress circle
                            hideLoading()

                        }
                        Status.LOADING -> {
                            //Showing the progress circle
                            showLoading()
                        }
                    }
                }
            })
    }

    private fun setWithdrawList(response:Response<Array<DataWithdrawDetails>>) {

        val gson = Gson()

        // Serializing and parsing again with the concrete array class makes each element a
        // DataWithdrawDetails, whatever the generic call produced. When response.data is null, the
        // result is null and nothing below runs.
        val data = gson.fromJson(gson.toJson(response.data), Array<DataWithdrawDetails>::class.java)

        if (data != null){
            noDataFound.visibility = if (data.size == 0) View.VISIBLE else View.GONE

            val dateFormatBackend =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())

            // Parsing and formatting both use UTC, so the calendar day is not shifted by the
            // device time zone.
            dateFormatBackend.timeZone = TimeZone.getTimeZone("UTC")

            val dateFormatApp =
                SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())

            dateFormatApp.timeZone = TimeZone.getTimeZone("UTC")

            // Items are changed in place, so the adapter receives the reformatted dates. The
            // ParsePosition overload returns null instead of throwing, and it ignores text after
            // the seconds.
            for (item in data) {

                // An item whose date cannot be parsed (malformed, empty, or null, which Gson can
                // leave in the non-null field) keeps its raw backend string and is still shown.
                val dateApi = item.walletDate?.let { dateFormatBackend.parse(it, ParsePosition(0)) } ?: continue
                val newDate = dateFormatApp.format(dateApi)

                item.walletDate = newDate
            }


            // A new layout manager and adapter are set on every successful load, which replaces
            // any earlier list.
            withdrawList.let {
                it.layoutManager =
                    LinearLayoutManager(requireContext())
                it.adapter = WithdrawAdapter(
                    requireContext(),
                    data
                )
            }
        }
    }

    override fun onSessionRunning(requestCode: Int) {
        getWithdrawList()
    }
}

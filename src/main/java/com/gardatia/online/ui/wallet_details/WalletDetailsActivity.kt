/*
 * Shows a user's wallet entries in a list screen. onCreate builds the view model and session
 * helper, and reads the user id from the stored login. onResume asks the session helper to
 * validate that login, and the onSessionRunning callback then starts the fetch. The fetch's
 * LiveData drives the progress bar through loading, error and success. A successful response
 * stores its bearer token in AppData and passes its data to setWalletDetailsList, which reformats
 * each date and binds an adapter.
 */
package com.gardatia.online.ui.wallet_details

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.gardatia.online.R
import com.gardatia.online.adapter.WalletDetailsAdapter
import com.gardatia.online.api.RetrofitBuilder
import com.gardatia.online.api.Status
import com.gardatia.online.api.helper.HelperDashboard
import com.gardatia.online.api.response.DataWalletDetails
import com.gardatia.online.api.response.Response
import com.gardatia.online.api.session_helper.SessionHelper
import com.gardatia.online.data.AppData
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class WalletDetailsActivity : AppCompatActivity(), SessionHelper.SessionListener {

    private lateinit var viewModel: WalletDetailsViewModel

    private lateinit var sessionHelper: SessionHelper

    /**
     * Stays 0 when no login data exists at creation, and the fetch is then made with user id 0.
     */
    private var userId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet_details)
        viewModel = ViewModelProvider(
            this,
            WalletDetailsViewModelFactory(HelperDashboard(serviceGetWalletDetails = RetrofitBuilder.SERVICE_GET_WALLET_DETAILS))
        ).get(WalletDetailsViewModel::class.java)
        sessionHelper = SessionHelper(this, this, this, this)
        AppData.dataLogin?.let {
            userId = it.userId
        }
    }

    override fun onResume() {
        super.onResume()
        // Validation runs on every resume, so coming back to the screen starts the fetch again
        // through onSessionRunning. With no login data, nothing is validated and nothing loads.
        AppData.dataLogin?.let {
            sessionHelper.validateLoginSession(it.userId, it.loginLogId, 100)
        }
    }

    override fun onSessionRunning(requestCode: Int) {
        getWalletDetails()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            android.R.id.home -> {
                finish()
                true
            } else -> super.onOptionsItemSelected(item)
        }
    }

    private fun showProgress() {
        findViewById<ProgressBar>(R.id.loading).visibility = View.VISIBLE
    }

    private fun hideProgress() {
        findViewById<ProgressBar>(R.id.loading).visibility = View.GONE
    }

    private fun getWalletDetails() {
        // Each call creates a new LiveData from the view model and observes it for this activity's
        // lifecycle.
        viewModel.getWalletDetails<Array<DataWalletDetails>?>(userId).observe(this, Observer {
            it?.let {
                when (it.status) {
                    Status.LOADING -> {
                        showProgress()
                    }
                    // On error only the spinner is hidden; the list and the no-data label stay as
                    // they were.
                    Status.ERROR -> {
                        hideProgress()
                    }
                    Status.SUCCESS -> {
                        hideProgress()
                        it.data?.let {
                            // A response whose isSuccess is false is ignored, apart from the
                            // spinner already being hidden.
                            if (it.isSuccess) {
                                AppData.TOKEN = it.bearer_token
                                setWalletDetailsList(it)
                            }
                        }
                    }
                }
            }
        })
    }

    private fun setWalletDetailsList(response: Response<Array<DataWalletDetails>?>) {
        // Converts data back to JSON and parses it again with the concrete array class, so the
        // elements are DataWalletDetails whatever type the generic response held.
        val list = Gson().fromJson(Gson().toJson(response.data), Array<DataWalletDetails>::class.java)
        list?.let {
            findViewById<TextView>(R.id.noDataFound).visibility =
                if (it.isEmpty()) View.VISIBLE else View.GONE
            // Parsing and formatting both use UTC, so a value in the form yyyy-MM-dd'T'HH:mm:ss
            // keeps its calendar day when rewritten as dd-MM-yyyy.
            val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            formatter.timeZone = TimeZone.getTimeZone("UTC")
            val reformatter = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
            reformatter.timeZone = TimeZone.getTimeZone("UTC")
            // Rewrites walletDate in place on each element before the adapter receives the array.
            list.forEach { wd ->
                formatter.parse(wd.walletDate)?.let { date ->
                    wd.walletDate = reformatter.format(date)
                }
            }
            findViewById<RecyclerView>(R.id.walletDetailsList).run {
                // A new layout manager and adapter are set on each successful load, replacing the
                // previous ones.
                layoutManager = LinearLayoutManager(this@WalletDetailsActivity)
                adapter = WalletDetailsAdapter(this@WalletDetailsActivity, list)
            }
        }
    }
}

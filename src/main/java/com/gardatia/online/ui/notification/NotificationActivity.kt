/*
 * Shows the logged-in user's notifications as a list. onCreate builds the view model and reads the
 * user id, and onResume asks SessionHelper to validate the login session. The notifications are
 * fetched only from onSessionRunning. The LiveData states switch the progress bar on and off. A
 * successful response stores the returned bearer token, rewrites each item's dates for display and
 * binds the items to the RecyclerView.
 */
package com.gardatia.online.ui.notification

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.gardatia.online.R
import com.gardatia.online.adapter.NotificationAdapter
import com.gardatia.online.api.RetrofitBuilder
import com.gardatia.online.api.Status
import com.gardatia.online.api.helper.HelperNotification
import com.gardatia.online.api.response.DataNotification
import com.gardatia.online.api.response.Response
import com.gardatia.online.api.session_helper.SessionHelper
import com.gardatia.online.data.AppData

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class NotificationActivity : AppCompatActivity(), SessionHelper.SessionListener {
    private lateinit var viewModel: NotificationViewModel
    private var userId = 0

    private lateinit var sessionHelper: SessionHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)

        viewModel = ViewModelProvider(this, NotificationViewModelFactory(HelperNotification(
            RetrofitBuilder.SERVICE_GET_NOTIFICATION
        ))).get(NotificationViewModel::class.java)

        // With no login data the id falls back to 0, which is still sent with the request.
        userId = if (AppData.dataLogin != null) {
            AppData.dataLogin!!.userId
        } else {
            0
        }

        sessionHelper = SessionHelper(this, this, this, this)
    }

    override fun onResume() {
        super.onResume()

        // When there is no login data, validation is skipped, so onSessionRunning is never reached
        // from here and nothing is loaded.
        AppData.dataLogin?.let {
            sessionHelper.validateLoginSession(it.userId, it.loginLogId, 100)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showProgress() {
        findViewById<ProgressBar>(R.id.loading).visibility = View.VISIBLE
    }

    private fun hideProgress() {
        findViewById<ProgressBar>(R.id.loading).visibility = View.GONE
    }

    private fun getNotifications() {
        // The false flag asks for all notifications rather than only today's, and each call
        // attaches a new observer tied to this activity's lifecycle.
        viewModel.getNotification<Array<DataNotification>>(userId, false)
            .observe(this, {
                it?.let {
                    when (it.status) {
                        Status.LOADING -> {
                            showProgress()
                        }
                        Status.ERROR -> {
                            hideProgress()
                        }
                        Status.SUCCESS -> {
                            hideProgress()
                            it.data?.let { r ->
                                if (r.isSuccess) {
                                    AppData.TOKEN = r.bearer_token
                                    setNotifications(r)
                                }
                            }
                        }
                    }
                }
            })
    }

    private fun setNotifications(response: Response<Array<DataNotification>>) {
        // Serialising the data and parsing it again turns it into a concrete DataNotification
        // array, whatever form the generic payload had.
        val notifications = Gson().fromJson(Gson().toJson(response.data), Array<DataNotification>::class.java)
        notifications?.let {
            findViewById<TextView>(R.id.noDataFound).visibility = if (it.isEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // Both formats use UTC, so the calendar day shown matches the timestamp's own day and
            // does not move with the device's time zone.
            val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            formatter.timeZone = TimeZone.getTimeZone("UTC")
            val formatedDate = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
            formatedDate.timeZone = TimeZone.getTimeZone("UTC")

            // The items are changed in place, so the adapter receives the already reformatted
            // day-month-year strings.
            for (i in it) {
                val startDate = formatter.parse(i.startDate)
                startDate?.let { sd ->
                    i.startDate = formatedDate.format(sd)
                }

                val endDate = formatter.parse(i.endDate)
                endDate?.let { ed ->
                    i.endDate = formatedDate.format(ed)
                }
            }

            // Each successful load installs a new layout manager and a new adapter instead of
            // updating the old ones.
            findViewById<RecyclerView>(R.id.notificationList).apply {
                layoutManager = LinearLayoutManager(this@NotificationActivity)
                adapter = NotificationAdapter(this@NotificationActivity, it)
            }
        }
    }

    override fun onSessionRunning(requestCode: Int) {
        getNotifications()
    }
}

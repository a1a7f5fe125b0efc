/*
 * Reuses TodayWorkViewModel from the today-work screen and only calls its work-history method. The
 * single observer drives the whole screen: it toggles the progress bar on every emission, stores
 * the new token, and fills the list on a successful answer.
 */
package com.gardatia.online.ui.work_history

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gardatia.online.R
import com.gardatia.online.adapter.WorkHistoryAdapter
import com.gardatia.online.api.RetrofitBuilder
import com.gardatia.online.api.Status
import com.gardatia.online.api.helper.HelperAccount
import com.gardatia.online.api.helper.HelperTodayWork
import com.gardatia.online.api.response.DataWorkHistory
import com.gardatia.online.data.AppData
import com.gardatia.online.ui.today_work.TodayWorkViewModel
import com.gardatia.online.ui.today_work.TodayWorkViewModelFactory
import com.google.gson.Gson

/**
 * Lists today's captcha entries of the logged-in user.
 */
class WorkHistoryActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_work_history)
        // HelperTodayWork gets only the work-history service, and HelperAccount is built with its
        // defaults.
        val factory = TodayWorkViewModelFactory(
            HelperTodayWork(serviceTodayWorkHistory = RetrofitBuilder.SERVICE_TODAY_WORK_HISTORY),
            HelperAccount()
        )
        // The provider keeps the ViewModel across recreation, but todayWorkHistory returns a new
        // LiveData, so each onCreate sends the request again.
        val viewModel = ViewModelProvider(this, factory)[TodayWorkViewModel::class.java]
        // With no login data the request goes out for user id 0.
        viewModel.todayWorkHistory(AppData.dataLogin?.userId ?: 0).observe(this) { resource ->
            findViewById<ProgressBar>(R.id.loading).visibility =
                if (resource.status == Status.LOADING) View.VISIBLE else View.GONE
            // Loading and error emissions carry null data, so they only toggle the progress bar;
            // an error hides it and leaves the list empty.
            val response = resource.data ?: return@observe
            // An answer the server marks unsuccessful changes nothing on screen.
            if (response.isSuccess) {
                // The token from each successful answer replaces AppData.TOKEN, which ServiceLogin
                // sends as its default Authorization header.
                AppData.TOKEN = response.bearer_token
                // The data is written back to JSON and read again as an Array of DataWorkHistory,
                // whatever type it had after the first parse.
                val history = Gson().fromJson(Gson().toJson(response.data), Array<DataWorkHistory>::class.java)
                findViewById<TextView>(R.id.noDataFound).visibility = if (history.isEmpty()) View.VISIBLE else View.GONE
                findViewById<RecyclerView>(R.id.workHistoryList).apply {
                    layoutManager = LinearLayoutManager(this@WorkHistoryActivity)
                    adapter = WorkHistoryAdapter(history)
                }
            }
        }
    }
}

/*
 * Shows a list of upcoming holidays, fetched through a view model that wraps the upcoming-holiday
 * service. The view model's LiveData moves through loading, success or error, and these states
 * show and hide the progress view. On a successful response the bearer token is stored in
 * AppData.TOKEN before the list is drawn. setHolidays turns the payload into DataHoliday objects,
 * rewrites their dates in place, sets isOneDay and attaches a new adapter.
 */
package com.gardatia.online.ui.upcoming_holiday

import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.gardatia.online.R
import com.gardatia.online.adapter.HolidayAdapter
import com.gardatia.online.api.RetrofitBuilder
import com.gardatia.online.api.Status
import com.gardatia.online.api.helper.HelperDashboard
import com.gardatia.online.api.response.DataHoliday
import com.gardatia.online.api.response.Response
import com.gardatia.online.data.AppData

import kotlinx.android.synthetic.main.activity_upcoming_holiday.*

import java.text.SimpleDateFormat
import java.util.Locale

class UpcomingHolidayActivity : AppCompatActivity() {
    private lateinit var viewModel: UpcomingHolidayViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upcoming_holiday)

        // ViewModelProvider gives back the same view model after a configuration change.
        // getUpcomingHolidays() still builds a new LiveData on every call, so the request runs
        // again each time onCreate runs.
        viewModel = ViewModelProvider(this, UpcomingHolidayViewModelFactory(
            HelperDashboard(
                    serviceUpcomingHoliday = RetrofitBuilder.SERVICE_UPCOMING_HOLIDAY)
        )
        )[UpcomingHolidayViewModel::class.java]

        getUpcomingHolidays()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the action bar's Up button, and finishing returns to the previous
        // screen; every other item is passed to the superclass.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showLoading() {
        loading.visibility = View.VISIBLE
    }
    private fun hideLoading() {
        loading.visibility = View.GONE
    }
    private fun getUpcomingHolidays() {
        // The type argument only fixes the generic type of Response, which is not checked at
        // runtime; setHolidays re-reads the data through JSON for that reason.
        viewModel.getUpcomingHolidays<Array<DataHoliday>>().observe(this) {
            it?.let { resource ->
                when (resource.status) {
                    Status.SUCCESS -> {
                        hideLoading()
                        resource.data?.let { response ->
                            if (response.isSuccess) {
                                // The token is stored only when isSuccess is true; otherwise the
                                // loading view is hidden and the list and empty view stay as they
                                // were.
                                AppData.TOKEN = response.bearer_token
                                setHolidays(response)
                            }
                        }
                    }
                    // An error only hides the loading view; no message is shown and the list is
                    // left unchanged.
                    Status.ERROR -> {
                        hideLoading()
                    }
                    Status.LOADING -> {
                        showLoading()
                    }
                }
            }
        }
    }

    private fun setHolidays(response: Response<Array<DataHoliday>>) {
        val dataHoliday =
            Gson().fromJson<Array<DataHoliday>>(Gson().toJson(response.data),
                Array<DataHoliday>::class.java)
        dataHoliday?.let {
            // The empty view shows exactly when the array has no items; an adapter with zero rows
            // is still attached below.
            noDataFound.isVisible = it.isEmpty()
            // HH reads a 24-hour hour even though an a (AM/PM) marker follows it, and the marker
            // text depends on the default locale.
            val sdf = SimpleDateFormat("MM/dd/yyyy HH:mm:ss a", Locale.getDefault())
            val sdf2 = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())

            // Reformat dates for display and mark single-day holidays
            dataHoliday.forEach { holiday ->
                val date1 = sdf.parse(holiday.fromDate)
                val date2 = sdf.parse(holiday.toDate)
                date1?.let {
                    // The time of day is dropped and fromDate is overwritten in place, so the
                    // adapter receives the display strings, not the server values.
                    val formattedDate = sdf2.format(it)
                    holiday.fromDate = formattedDate
                }

                date2?.let {
                    val formattedDate = sdf2.format(it)
                    holiday.toDate = formattedDate
                }

                // isOneDay is true only when both timestamps are equal to the second, not merely on
                // the same day. If either fails to parse, isOneDay is left unchanged.
                if (date1 != null && date2 != null) {
                    if (date1.compareTo(date2) == 0) {
                        holiday.isOneDay = true
                    } else {
                        holiday.isOneDay = false
                    }
                }
            }

            // Each successful response replaces the adapter and layout manager rather than
            // updating the existing ones.
            recyclerView.adapter = HolidayAdapter(dataHoliday)
            recyclerView.layoutManager = LinearLayoutManager(this)
        }
    }
}

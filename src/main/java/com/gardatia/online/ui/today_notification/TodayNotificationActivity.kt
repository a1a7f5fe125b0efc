/*
 * Rewrites the date fields of every received notification before it builds the list, so the
 * adapter only shows the short form. No data is fetched here; the list is exactly what the intent
 * carries.
 */
package com.gardatia.online.ui.today_notification

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gardatia.online.R
import com.gardatia.online.adapter.NotificationAdapter
import com.gardatia.online.api.response.DataNotification

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Lists today's notifications that DashboardFragment hands over in the "Notifications" extra.
 */
class TodayNotificationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        // A missing or null extra becomes an empty array, and the screen then shows an empty list.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val notifications = intent.getSerializableExtra("Notifications") as Array<DataNotification>? ?: emptyArray()

        // The dates are rewritten in UTC to dd-MM-yyyy before the adapter gets them, as NotificationActivity does.
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        val formatedDate = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        formatedDate.timeZone = TimeZone.getTimeZone("UTC")

        // Each item is changed in place. A date string that does not match the input pattern makes
        // parse throw a ParseException, and onCreate ends there.
        for (i in notifications) {
            val startDate = formatter.parse(i.startDate)
            // The field is overwritten only when parsing gives a Date, and the output formatter
            // uses the same UTC zone, so the printed day is the day in the input with no shift
            // from the device zone.
            startDate?.let { sd ->
                i.startDate = formatedDate.format(sd)
            }

            val endDate = formatter.parse(i.endDate)
            endDate?.let { ed ->
                i.endDate = formatedDate.format(ed)
            }
        }

        // The adapter gets the array after the loop, so every row already holds rewritten dates.
        findViewById<RecyclerView>(R.id.notificationList).apply {
            layoutManager = LinearLayoutManager(this@TodayNotificationActivity)
            adapter = NotificationAdapter(this@TodayNotificationActivity, notifications)
        }
    }
}

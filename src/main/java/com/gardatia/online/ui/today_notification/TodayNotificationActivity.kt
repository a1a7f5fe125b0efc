package com.gardatia.online.ui.today_notification

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gardatia.online.R
import com.gardatia.online.adapter.NotificationAdapter
import com.gardatia.online.api.response.DataNotification

/**
 * Lists today's notifications that DashboardFragment hands over in the "Notifications" extra.
 */
class TodayNotificationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val notifications = intent.getSerializableExtra("Notifications") as Array<DataNotification>? ?: emptyArray()
        findViewById<RecyclerView>(R.id.notificationList).apply {
            layoutManager = LinearLayoutManager(this@TodayNotificationActivity)
            adapter = NotificationAdapter(this@TodayNotificationActivity, notifications)
        }
    }
}

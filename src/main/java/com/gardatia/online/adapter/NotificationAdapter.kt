/*
 * Shows each DataNotification in the array as a row with its start date above its message. Rows
 * are inflated in onCreateViewHolder, the ViewHolder caches the two text views, and
 * onBindViewHolder copies the strings into them.
 */
package com.gardatia.online.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gardatia.online.R
import com.gardatia.online.api.response.DataNotification

class NotificationAdapter(
    private val context: Context,
    private val notificationList: Array<DataNotification>
) : RecyclerView.Adapter<NotificationAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return notificationList.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.notification_list_item_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // RecyclerView only passes positions below getItemCount(), so this direct array index
        // stays in range.
        val dataNotification = notificationList[position]

        holder.date.text = dataNotification.startDate
        holder.message.text = dataNotification.notificationMsg
    }

    //the class is holding the views of one row
    inner class ViewHolder(mView: View) :
        RecyclerView.ViewHolder(
            mView
        ) {
        /**
         * Looked up once when the holder is built, so each rebind of a recycled row only replaces
         * text.
         */
        val date: TextView = mView.findViewById(R.id.date)
        val message: TextView = mView.findViewById(R.id.message)
    }

}

/*
 * Shows one row per DataHoliday with its description and start date. Entries that are not
 * single-day also show the "to" label and the end date. Rows are inflated in onCreateViewHolder,
 * and ViewHolder looks up their views once.
 */
package com.gardatia.online.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gardatia.online.R
import com.gardatia.online.api.response.DataHoliday

class HolidayAdapter(private val holidayList: Array<DataHoliday>) :
    RecyclerView.Adapter<HolidayAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return holidayList.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(
            R.layout.holiday_item_layout,
            parent,
            false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val dataHoliday = holidayList[position]

        holder.holiday.text = dataHoliday.description
        holder.date1.text = dataHoliday.fromDate

        // Both branches set visibility because holders are reused; without the VISIBLE branch, a
        // range row bound into a holder that last showed a one-day holiday would keep its end date
        // hidden. date2's text is left stale in the one-day case since it is not shown.
        if (dataHoliday.isOneDay) {
            holder.lblTo.visibility = View.GONE
            holder.date2.visibility = View.GONE
        } else {
            holder.lblTo.visibility = View.VISIBLE
            holder.date2.visibility = View.VISIBLE
            holder.date2.text = dataHoliday.toDate
        }
    }

    //the class is holding the views of one row
    inner class ViewHolder(mView: View) :
        RecyclerView.ViewHolder(
            mView
        ) {
        /**
         * Found once per holder in init, so binding only sets text and visibility.
         */
        val date1: TextView
        val lblTo: TextView
        val date2: TextView
        val holiday: TextView

        init {
            date1 = mView.findViewById(R.id.date1)
            lblTo = mView.findViewById(R.id.lblTo)
            date2 = mView.findViewById(R.id.date2)
            holiday = mView.findViewById(R.id.holiday)
        }
    }

}

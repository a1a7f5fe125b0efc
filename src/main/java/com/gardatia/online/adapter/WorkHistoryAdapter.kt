/*
 * Lists work history entries in a RecyclerView, one DataWorkHistory per row with its serial
 * number, the shown and typed captcha, and the result. Rows alternate between white and
 * colorRowOdd by position. onCreateViewHolder reads both colors from resources into fields, and
 * onBindViewHolder reads those fields. This works because RecyclerView binds only holders it has
 * already created.
 */
package com.gardatia.online.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.gardatia.online.R
import com.gardatia.online.api.response.DataWorkHistory
import com.gardatia.online.helper.TextViewUtil

class WorkHistoryAdapter(
    private val workHistory: Array<DataWorkHistory>
) : RecyclerView.Adapter<WorkHistoryAdapter.ViewHolder>() {

    /**
     * Both stay 0 until the first onCreateViewHolder, and every later creation reloads them.
     */
    private var colorEven = 0
    private var colorOdd = 0

    override fun getItemCount(): Int = workHistory.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.work_history_list_item_layout,
            parent,
            false
        )
        prepareColors(parent.context)
        return ViewHolder(view)
    }

    private fun prepareColors(context: Context) {
        colorOdd = context.resources.getColor(R.color.colorRowOdd)
        colorEven = context.resources.getColor(android.R.color.white)
    }

    /**
     * Example: position 0 gets white, position 1 gets colorRowOdd, and position 2 gets white
     * again.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val history: DataWorkHistory = workHistory[position]
        // sno comes from the record, so the shown number can differ from the row position.
        holder.number.text = history.sno.toString()
        holder.systemCaptcha.text = history.systemCaptcha
        holder.enteredCaptcha.text = history.enteredCaptcha
        // isValid is turned into text, title-cased by TextViewUtil and turned back into a String.
        holder.result.text = TextViewUtil.toTitleCase(history.isValid.toString()).toString()
        // Alternate row background colors
        holder.container.setBackgroundColor(
            if (position % 2 == 0) colorEven else colorOdd
        )
    }

    inner class ViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        val number: TextView = mView.findViewById(R.id.number)
        val systemCaptcha: TextView = mView.findViewById(R.id.systemCaptcha)
        val enteredCaptcha: TextView = mView.findViewById(R.id.enteredCaptcha)
        val result: TextView = mView.findViewById(R.id.result)
        val container: ConstraintLayout = mView.findViewById(R.id.container)
    }

}

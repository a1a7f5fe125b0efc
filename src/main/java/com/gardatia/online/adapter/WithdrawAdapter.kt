/*
 * Shows withdrawal records in a RecyclerView, one row per DataWithdrawDetails in the array, each
 * inflated from withdraw_list_item_layout. onCreateViewHolder inflates a row and its ViewHolder
 * looks up the four text views once. onBindViewHolder then copies the record's fields into them,
 * so a recycled row only has its text replaced.
 */
package com.gardatia.online.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gardatia.online.R
import com.gardatia.online.api.response.DataWithdrawDetails

class WithdrawAdapter(
    private val context: Context, private val items: Array<DataWithdrawDetails>
) :
    RecyclerView.Adapter<WithdrawAdapter.ViewHolder>() {

    /**
     * Arrays have a fixed size, so the row count never changes for one adapter.
     */
    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself, but parent is still
        // passed so the layout's params are resolved.
        val view: View =
            LayoutInflater.from(parent.context).inflate(
                R.layout.withdraw_list_item_layout, parent, false
            )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val details: DataWithdrawDetails = items[position]
        holder.date.text = details.walletDate
        holder.actualAmount.text = details.amount
        holder.transferAmount.text = details.transferredAmount
        holder.description.text = details.description
    }

    inner class ViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        val date: TextView = mView.findViewById(R.id.date)
        val actualAmount: TextView = mView.findViewById(R.id.actualAmount)
        val transferAmount: TextView = mView.findViewById(R.id.transferAmount)
        val description: TextView = mView.findViewById(R.id.description)
    }

}

/*
 * Shows wallet history rows, each holding the date, amount and description of one
 * DataWalletDetails from the array. The values are assigned directly as text, so the amount
 * appears exactly as received, with none of the two-decimal formatting used by the referral
 * adapters.
 */
package com.gardatia.online.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gardatia.online.R
import com.gardatia.online.api.response.DataWalletDetails

class WalletDetailsAdapter(private val context: Context, private val walletList: Array<DataWalletDetails>) :
    RecyclerView.Adapter<WalletDetailsAdapter.ViewHolder>() {
    override fun getItemCount(): Int {
        return walletList.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.wallet_detail_item_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val dataWalletDetails = walletList[position]

        holder.date.text = dataWalletDetails.walletDate
        // amount is already text here and is shown as received, with no rounding or locale
        // formatting.
        holder.amount.text = dataWalletDetails.amount
        holder.description.text = dataWalletDetails.description
    }

    //the class is holding the views of one row
    inner class ViewHolder(mView: View) :
        RecyclerView.ViewHolder(
            mView
        ) {
        /**
         * Assigned once in the init block below, so binding only replaces text.
         */
        val date: TextView
        val amount: TextView
        val description: TextView

        init {
            date = mView.findViewById(R.id.date)
            amount = mView.findViewById(R.id.amount)
            description = mView.findViewById(R.id.description)
        }
    }
}

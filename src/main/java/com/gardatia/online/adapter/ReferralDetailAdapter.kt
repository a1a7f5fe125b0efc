/*
 * Lists referral wallet entries, showing each ReferralDetail's date string and its amount
 * formatted to two decimal places. Rows are inflated in onCreateViewHolder, and onBindViewHolder
 * fills the cached views.
 */
package com.gardatia.online.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gardatia.online.R
import com.gardatia.online.api.response.ReferralDetail

class ReferralDetailAdapter(private val referralDetails: List<ReferralDetail>) :
    RecyclerView.Adapter<ReferralDetailAdapter.ViewHolder>() {
    /**
     * Two fixed decimals, so 5.0 becomes "5.00" and 7.5 becomes "7.50"; String.format uses the
     * default locale, so the decimal separator can be a comma.
     */
    private val format: String = "%.2f"

    override fun getItemCount(): Int {
        return referralDetails.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.referral_detail_item_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val referralDetail = referralDetails[position]
        holder.date.text = referralDetail.referralWalletDateStr
        // referralAmount must be a number, or the %f conversion throws at bind time.
        holder.referralAmount.text = String.format(format, referralDetail.referralAmount)
    }

    inner class ViewHolder(mView: View) :
        RecyclerView.ViewHolder(mView) {
        /**
         * Looked up once per holder, so binding only assigns text.
         */
        val date: TextView = mView.findViewById(R.id.date)
        val referralAmount: TextView = mView.findViewById(R.id.referralAmount)
    }
}

/*
 * Lists referred users, each with an underlined id, a name and an amount formatted to two
 * decimals. Tapping the id reports that row's ReferralUser to the listener. A single click
 * listener serves all rows and reads the user from the view's tag. onBindViewHolder must therefore
 * set the tag before the listener is attached for that row.
 */
package com.gardatia.online.adapter

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gardatia.online.R
import com.gardatia.online.api.response.ReferralUser

class ReferralUsersAdapter(
    private val listener: ReferralUserListListener,
    private val referralUsers: List<ReferralUser>
) : RecyclerView.Adapter<ReferralUsersAdapter.ViewHolder>() {
    private val format: String = "%.2f"
    /**
     * One instance is shared by every row; the cast works because onBindViewHolder stores a
     * ReferralUser in the tag of each view this listener is attached to.
     */
    private var mOnClickListener: OnClickListener = OnClickListener { view ->
        listener.onReferralUserClick(
            view.tag as ReferralUser
        )
    }

    override fun getItemCount(): Int {
        return referralUsers.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.referral_user_item_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val referralUser = referralUsers[position]
        // OR-ing keeps the existing paint flags, and repeating it on a recycled holder changes
        // nothing because the bit is already set.
        holder.referralId.paintFlags = holder.referralId.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        holder.referralId.text = referralUser.userName
        holder.referralAmount.text = String.format(format, referralUser.referralAmount)
        holder.referralName.text = referralUser.name
        // Overwritten on each bind, so a recycled view reports the user now shown rather than an
        // earlier one.
        holder.referralId.tag = referralUser
        holder.referralId.setOnClickListener(mOnClickListener)
    }

    inner class ViewHolder(mView: View) :
        RecyclerView.ViewHolder(mView) {
        val referralId: TextView = mView.findViewById(R.id.referralId)
        val referralAmount: TextView = mView.findViewById(R.id.referralAmount)
        val referralName: TextView = mView.findViewById(R.id.referralName)
    }

    /**
     * Implemented by the screen that owns the list; it receives the full ReferralUser taken from
     * the tapped view.
     */
    interface ReferralUserListListener {
        fun onReferralUserClick(referralUser: ReferralUser)
    }
}

/*
 * RecyclerView adapter that lists bank account entries from a BankData array and shows each
 * entry's verification state. For entries still pending, it shows an edit icon that passes that
 * row's fields to the ItemClickListener. The trailing init block stores the inflater and the
 * array. onCreateViewHolder inflates a row and ViewHolder caches its views once. onBindViewHolder
 * then fills those views for each position, while getItemCount and getItem read the same array.
 */
package com.gardatia.online.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gardatia.online.R
import com.gardatia.online.api.response.BankData

class BankDetailListing(context: Context, data: Array<BankData>, itemClickListener: ItemClickListener) :
    RecyclerView.Adapter<BankDetailListing.ViewHolder>() {
    /**
     * The initializer runs before the init block at the bottom, which then assigns the constructor
     * array, so the non-null assertions in the reads below succeed once construction ends.
     */
    private var mData: Array<BankData>? = null
    /**
     * Has no initializer, so the trailing init block must assign it before construction finishes.
     */
    private val mInflater: LayoutInflater
    private val mClickListener: ItemClickListener = itemClickListener

    // inflates the row layout from xml when needed
    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        // Passing parent with attachToRoot false applies the parent's layout params without adding
        // the view, since RecyclerView attaches rows itself.
        val view = mInflater.inflate(R.layout.list_item_plant, parent, false)
        return ViewHolder(view)
    }

    // binds the data to the TextView in each row
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = mData!![position]
        holder.userName.text = data.userName
        holder.accountNumber.text = data.accountNo
        holder.accountName.text = data.accountHolderName
        holder.bankName.text = data.bankName
        holder.ifscCode.text = data.ifscCode
        holder.strCreatedDate.text = data.strCreatedDate

        // isVerified is compared as a Double: 1.0 gives Accepted in green, 2.0 gives Rejected in
        // red, and any other value, such as 0.0, is treated as pending. Each branch sets the
        // visibility of both status and update because recycled holders keep the previous row's
        // state.
        val isVerified = data.isVerified
        if (isVerified == 1.0) {
            holder.status.text = "Accepted"
            holder.status.setTextColor(Color.GREEN)
            holder.status.visibility = View.VISIBLE
            holder.update.visibility = View.GONE
        } else if (isVerified == 2.0) {
            holder.status.text = "Rejected"
            holder.status.setTextColor(Color.RED)
            holder.status.visibility = View.VISIBLE
            holder.update.visibility = View.GONE
        } else {
            // Pending rows show the update icon in place of the status label, so the text and
            // colour set next stay hidden while the label is GONE.
            holder.update.visibility = View.VISIBLE
            holder.status.visibility = View.GONE
            holder.status.text = "Pending"
            holder.status.setTextColor(Color.YELLOW)
        }

        // Re-set on every bind, replacing the recycled holder's old listener, so the lambda
        // captures this row's data; bankUpdateRequestId is narrowed with toInt() before being
        // passed on.
        holder.update.setOnClickListener {
            mClickListener.onItemClick(
                data.bankUpdateRequestId.toInt(),
                data.accountNo,
                data.accountHolderName,
                data.bankName,
                data.ifscCode
            )
        }
    }

    // total number of rows
    override fun getItemCount(): Int {
        return mData!!.size
    }

    // stores and recycles views as they are scrolled off screen
    inner class ViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        /**
         * Declared lateinit but each one is assigned in the init block below, before any bind can
         * read it.
         */
        lateinit var userName: TextView
        lateinit var accountNumber: TextView
        lateinit var accountName: TextView
        lateinit var bankName: TextView
        lateinit var ifscCode: TextView
        lateinit var strCreatedDate: TextView
        lateinit var status: TextView
        lateinit var update: ImageView

        init {
            userName = itemView.findViewById(R.id.userName)
            accountNumber = itemView.findViewById(R.id.accountNumber)
            accountName = itemView.findViewById(R.id.accountName)
            bankName = itemView.findViewById(R.id.bankName)
            ifscCode = itemView.findViewById(R.id.ifscCode)
            strCreatedDate = itemView.findViewById(R.id.strCreatedDate)
            status = itemView.findViewById(R.id.status)
            update = itemView.findViewById(R.id.update)
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
        }
    }

    // convenience method for getting data at click position
    fun getItem(id: Int): BankData {
        // id is an array index, so a value outside 0 until getItemCount() throws.
        return mData!![id]
    }

    // parent activity will implement this method to respond to click events
    interface ItemClickListener {
        /**
         * Receives the request id and the four account fields of the row whose update icon was
         * tapped.
         */
        fun onItemClick(
            bankUpdateRequestId: Int,
            accountNo: String,
            accountHolderName: String,
            bankName: String,
            ifscCode: String
        )
    }

    // data is passed into the constructor
    init {
        // mData is assigned here, after its null initializer has already run, which keeps the
        // assertions in getItemCount, onBindViewHolder and getItem valid.
        mInflater = LayoutInflater.from(context)
        mData = data
    }
}

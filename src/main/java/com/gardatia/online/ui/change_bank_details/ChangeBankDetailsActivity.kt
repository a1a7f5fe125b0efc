/*
 * Lists the logged-in user's bank details and opens AddNewBankActivity to add or edit one.
 * onCreate reads the user id and the apply flag, then builds the view model from a HelperAccount
 * over the bank-detail service. onResume calls getBankDetail, whose observer maps the loading,
 * success and error states onto the progress bar, the bankDetails text and the bankList
 * RecyclerView. A tap on a row or on the add button forwards the flag to the next screen, and a
 * row tap also forwards that row's fields.
 */
package com.gardatia.online.ui.change_bank_details

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.gardatia.online.R
import com.gardatia.online.adapter.BankDetailListing
import com.gardatia.online.api.RetrofitBuilder
import com.gardatia.online.api.Status
import com.gardatia.online.api.helper.HelperAccount
import com.gardatia.online.api.response.BankData
import com.gardatia.online.api.response.DataEditBanckDetail
import com.gardatia.online.api.response.Response
import com.gardatia.online.data.AppData
import com.gardatia.online.ui.add_new_bank.AddNewBankActivity

@Suppress("UNCHECKED_CAST")
class ChangeBankDetailsActivity : AppCompatActivity(), BankDetailListing.ItemClickListener {
    private val TAG = ChangeBankDetailsActivity::class.java.simpleName
    private lateinit var viewModel: ChangeBankDetailsActivityViewModel
    /**
     * Stays 0 when AppData.dataLogin is null, so the request is then made with user id 0.
     */
    private var userId = 0
    private var isAlreadyApply=false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_bank_details)

        val dataLogin = AppData.dataLogin
        if (dataLogin != null) {
            userId = dataLogin.userId
        }

        if (intent.extras != null) {
             val isAlreadyApply=intent.extras!!.getBoolean("Already_Apply")
            // The field holds "Already_Apply"; it is passed on unchanged to AddNewBankActivity.
            this.isAlreadyApply= isAlreadyApply
        }

        val serviceBankData = RetrofitBuilder.SERVICE_GET_BANK_DETAIL
        val helperAccount = HelperAccount(serviceBankData = serviceBankData)

        val factory = ChangeBankDetailsActivityViewModelFactory(helperAccount)
        viewModel = ViewModelProvider(this, factory).get(ChangeBankDetailsActivityViewModel::class.java)
    }

    /**
     * Runs on first display and again on each return, for example after AddNewBankActivity closes,
     * so the list is fetched again. Each call creates a new LiveData and adds another observer
     * tied to this activity's lifecycle.
     */
    override fun onResume() {
        super.onResume()
        getBankDetail()
    }

    private fun getBankDetail() {
        viewModel.getBankDetail<Any>(userId = userId).observe(this, Observer {
            it?.let { resource ->
                when (resource.status) {
                    Status.SUCCESS -> {
                        findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
                        // The view model is called with T = Any, so the payload is cast back here.
                        // A null response, or one that is not isSuccess, only hides the progress
                        // bar and leaves the list as it was.
                        val response = resource.data as Response<DataEditBanckDetail>?
                        if (response != null) {
                            if (response.isSuccess) {
                                // Round-trips the whole response through Gson JSON to rebuild it
                                // as a DataEditBanckDetail, whose data array goes to
                                // setDataDisplay.
                                val responseJson = Gson().toJson(response)
                                val dataEditBanckDetail = Gson().fromJson(
                                        responseJson,
                                        DataEditBanckDetail::class.java
                                )
                                setDataDisplay(dataEditBanckDetail.data)
                            } else {
                                Log.e(TAG, "response  Fail  " + response.isSuccess)
                            }
                        }
                    }
                    // A failed request shows the bankDetails text, but the list keeps whatever it
                    // last displayed.
                    Status.ERROR -> {
                        findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
                        findViewById<TextView>(R.id.bankDetails)?.visibility = View.VISIBLE
                    }
                    Status.LOADING -> {
                        findViewById<ProgressBar>(R.id.progress)?.visibility = View.VISIBLE
                    }
                }
            }
        }
        )
    }

    /**
     * An empty array shows bankDetails and hides bankList, and a non-empty one does the reverse. A
     * new adapter is set on every call, including the empty case.
     */
    private fun setDataDisplay(dataModel: Array<BankData>) {
        if (dataModel.isEmpty()) {
            findViewById<TextView>(R.id.bankDetails)?.visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.bankList)?.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.bankDetails)?.visibility = View.GONE
            findViewById<RecyclerView>(R.id.bankList)?.visibility = View.VISIBLE
        }

        findViewById<RecyclerView>(R.id.bankList).layoutManager = LinearLayoutManager(this)
        // The activity is passed both as the first argument and as the listener, so row taps
        // arrive in onItemClick.
        val adapter = BankDetailListing(this, dataModel, this)
        findViewById<RecyclerView>(R.id.bankList)?.adapter = adapter
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            finish()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * The View argument is not read. Only the apply flag is sent, with no bank fields.
     */
    fun addBank(v: View) {
        val intent=Intent(this,AddNewBankActivity::class.java)
        intent.putExtra("isAlreadyApply",isAlreadyApply)
        startActivity(intent)
    }

    /**
     * Sends the tapped row's request id and bank fields along with the apply flag.
     */
    override fun onItemClick(bankUpdateRequestId: Int, accountNo: String, accountHolderName: String, bankName: String, ifscCode: String) {
        val intent=Intent(this,AddNewBankActivity::class.java)
        intent.putExtra("isAlreadyApply",isAlreadyApply)
        intent.putExtra("RequestId",bankUpdateRequestId)
        intent.putExtra("accountNo",accountNo)
        intent.putExtra("accountHolderName",accountHolderName)
        intent.putExtra("bankName",bankName)
        intent.putExtra("ifscCode",ifscCode)
        startActivity(intent)
    }
}

/*
 * Shows the referral details of one referral user as a searchable list that loads ten rows per
 * page. The first page is requested only after SessionHelper reports the login session as running
 * for request code 100. Later pages come from the scroll listener, and new searches come from the
 * SearchView. Every request goes through getReferralDetails, whose LiveData states toggle the
 * progress bar and the search lock. setList appends each successful answer to the list the adapter
 * also holds.
 */
package com.gardatia.online.ui.referral_details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.SearchView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.gardatia.online.R
import com.gardatia.online.adapter.ReferralDetailAdapter
import com.gardatia.online.api.RetrofitBuilder
import com.gardatia.online.api.Status
import com.gardatia.online.api.helper.HelperDashboard
import com.gardatia.online.api.response.DataReferralDetail
import com.gardatia.online.api.response.ReferralDetail
import com.gardatia.online.api.response.ReferralUser
import com.gardatia.online.api.response.Response
import com.gardatia.online.api.session_helper.SessionHelper
import com.gardatia.online.data.AppData
import com.gardatia.online.helper.AlertMessageHelper
import com.gardatia.online.helper.FlatListPaginationScrollListener
import kotlin.math.ceil

class ReferralDetailFragment : Fragment(),SessionHelper.SessionListener {

    private var referralUser: ReferralUser? = null

    /**
     * Total row count reported by the last successful answer; setList uses it to decide
     * isLastPage.
     */
    private var totalItems: Int = 0

    private lateinit var viewModel: ReferralDetailViewModel

    private val referralDetails  = mutableListOf<ReferralDetail>()

    private lateinit var sessionHelper: SessionHelper

    /**
     * Page asked for most recently, starting at 1.
     */
    private var pageNo: Int = 1

    /**
     * Search text sent with every page request; empty means an unfiltered list.
     */
    private var keyword: String = ""

    /**
     * Page size sent to the server, and the divisor used to count pages.
     */
    private val LIMIT: Int = 10

    private var loggedInUserId: Int = 0

    private var referralUserId: Int = 0

    private lateinit var referralDetailAdapter: ReferralDetailAdapter

    /**
     * The scroll listener reads this so it does not ask for another page while one is still
     * loading.
     */
    private var isLoading: Boolean = false

    /**
     * Starts true so the scroll listener loads nothing before the first answer sets it from the
     * total.
     */
    private var isLastPage: Boolean = true

    /**
     * False while a request is loading; onQueryTextSubmit reads it only to decide whether an empty
     * query is ignored.
     */
    private var enableSearch: Boolean=  true

    /**
     * LiveData of the most recent request, kept so that a reset can stop observing it.
     */
    private var request: LiveData<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The cast to a non-null type fails if the bundle lacks this key, so the fragment has
            // to be built through newInstance.
            referralUser = it.getSerializable(REFERRAL_USER) as ReferralUser
            referralUserId = referralUser!!.userId
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_referral_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        referralUser?.let {
            requireView().findViewById<TextView>(R.id.userDetail).text = it.name +" ("+it.userName+") Referral Details"
        }

        // Without login data the id stays 0, and validateSession makes no call, so no page is ever
        // requested.
        AppData.dataLogin?.let{
            loggedInUserId = it.userId
        }

        val factory = ReferralDetailViewModelFactory(HelperDashboard(serviceReferralDetail = RetrofitBuilder.SERVICE_REFERRAL_DETAIL))

        viewModel = ViewModelProvider(this, factory).get(ReferralDetailViewModel::class.java)

        // This fragment is the listener, so onSessionRunning is the callback that starts the first
        // fetch.
        sessionHelper = SessionHelper(this,viewLifecycleOwner,requireActivity(),this)

        requireView().findViewById<SearchView>(R.id.searchView).setOnQueryTextListener(onQueryTextListener)

        // Fragment fields outlive the view, so on a recreated view this also drops the earlier
        // request and rows.
        setPaginationToInitialMode()

        initializeList()

        // Request code 100 is matched in onSessionRunning to load the first page.
        validateSession(100)
    }


    fun showLoading() {
        requireView().findViewById<ProgressBar>(R.id.loading).visibility = View.VISIBLE
        isLoading = true
    }

    fun hideLoading() {
        requireView().findViewById<ProgressBar>(R.id.loading).visibility = View.GONE
        isLoading = false
    }


    companion object {
        const val REFERRAL_USER = "REFERRAL_USER"

        @JvmStatic
        fun newInstance(referralUser: ReferralUser) =
            ReferralDetailFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(REFERRAL_USER, referralUser)
                }
            }
    }

    /**
     * Returns to the state before any answer: page 1, no total, and an empty keyword and list.
     * Setting isLastPage to true blocks scroll loads until a new first page arrives.
     */
    private fun setPaginationToInitialMode(){
        pageNo = 1
        isLoading = false
        isLastPage = true
        totalItems = 0
        keyword = ""
        // An answer still on its way belongs to the old search and must not land in the new list.
        request?.removeObservers(viewLifecycleOwner)
        referralDetails.clear()
    }

    private fun initializeList(){

        // The adapter holds this same list object, so setList only appends to it and notifies.
        referralDetailAdapter = ReferralDetailAdapter(referralDetails)

        val lManager = LinearLayoutManager(requireContext())

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.referralDetailsList)

        recyclerView.layoutManager = lManager

        recyclerView.adapter = referralDetailAdapter

        recyclerView.addOnScrollListener(object :
            FlatListPaginationScrollListener(lManager) {
            override fun isLastPage(): Boolean {
                return this@ReferralDetailFragment.isLastPage
            }

            override fun isLoading(): Boolean {
                return this@ReferralDetailFragment.isLoading
            }

            override fun loadMoreItems() {
                this@ReferralDetailFragment.isLoading = true
                // pageNo is advanced before the request (and stepped back if it fails), and setList
                // reads this field to compute isLastPage.
                pageNo += 1
                getReferralDetails(keyword,pageNo)
            }
        })
    }

    private fun validateSession(requestCode: Int){
        AppData.dataLogin?.let {
            sessionHelper.validateLoginSession(it.userId,it.loginLogId,requestCode)
        }
    }

    private fun getReferralDetails(search : String,pageNo: Int){
        // Each call makes a new LiveData observed for the view's lifetime, or until a reset drops
        // it; results are appended to the shared list in arrival order.
        viewModel.getReferralDetails<DataReferralDetail>(loggedInUserId,search,LIMIT,pageNo,referralUserId).also { request = it }.observe(viewLifecycleOwner,
            Observer {
                if(it!=null){
                    // The view model emits LOADING first, then exactly one of SUCCESS or ERROR.
                    when(it.status){
                        Status.LOADING -> {
                            enableSearch = false
                            showLoading()
                        }
                        Status.ERROR -> {
                            enableSearch = true
                            hideLoading()
                            // A failed next page is asked for again at the next scroll.
                            if (pageNo > 1) this@ReferralDetailFragment.pageNo = pageNo - 1
                        }
                        Status.SUCCESS -> {
                            enableSearch = true
                            hideLoading()
                            it.data?.let{ response ->
                                if(response.isSuccess) {
                                    // Each successful answer replaces the stored bearer token.
                                    AppData.TOKEN = response.bearer_token
                                    setList(response)
                                }else{
                                    // An answer flagged unsuccessful adds no rows and leaves
                                    // isLastPage unchanged.
                                    AlertMessageHelper.showSnackBarAlert(response.message,requireView().findViewById(R.id.coordinateLayout))
                                }
                            }
                        }
                    }
                }

            })
    }


    private fun setList(response: Response<DataReferralDetail>) {
        // Serializing response.data and parsing it back converts whatever object it holds into a
        // DataReferralDetail.
        val referralDetailResponse = Gson().fromJson(Gson().toJson(response.data), DataReferralDetail::class.java)
        referralDetailResponse.rows?.let {
            referralDetails.addAll(it)
        }
        totalItems = referralDetailResponse.total
        // With 25 rows and LIMIT 10 there are ceil(2.5) = 3 pages, so page 2 leaves more to load
        // and page 3 is the last. A total of 0 gives 0 pages, so page 1 is already the last.
        isLastPage = pageNo >= (ceil((totalItems.toFloat() / LIMIT))).toInt()
        // The empty-state text depends on all rows loaded so far, not on this page alone.
        requireView().findViewById<TextView>(R.id.noDataFound).visibility = if(referralDetails.isEmpty()) View.VISIBLE else View.GONE
        referralDetailAdapter.notifyDataSetChanged()
    }

    var onQueryTextListener: SearchView.OnQueryTextListener =
        object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(s: String): Boolean {
                // An empty submit is ignored only when no request is loading. During a load it
                // resets the list and reloads with an empty keyword.
                if (enableSearch && s.isEmpty()) {
                    return false
                }

                // The reset clears keyword, so the new text has to be stored after it.
                setPaginationToInitialMode()
                keyword = s
                requireView().findViewById<SearchView>(R.id.searchView).clearFocus()
                getReferralDetails(keyword,pageNo)
                // Returning false lets the SearchView carry on with its default handling.
                return false
            }

            override fun onQueryTextChange(s: String): Boolean {
                // Clearing the text reloads the unfiltered first page; any other typing waits for
                // a submit.
                if (s.isEmpty()){
                setPaginationToInitialMode()
                getReferralDetails(keyword,pageNo)
                }
                return false
            }
        }

    /**
     * Only request code 100, sent from onViewCreated, starts a load here.
     */
    override fun onSessionRunning(requestCode: Int) {
        if (requestCode == 100) {
            getReferralDetails(keyword,pageNo)
        }
    }
}

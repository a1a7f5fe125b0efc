/*
 * Shows the logged-in user's referral users as a paged, searchable RecyclerView list. On view
 * creation it builds the view model, wires up the search box and the scroll listener, and clears
 * all paging state. It then asks SessionHelper to validate the login, and the session callback
 * requests the first unfiltered page. Every page request goes through getReferralUsers: SUCCESS
 * appends rows through setList and recomputes isLastPage, while LOADING and ERROR switch the
 * spinner, the search guard and the page counter. Tapping a row adds a detail fragment on top and
 * puts it on the back stack.
 */
package com.gardatia.online.ui.view_referrals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.SearchView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.gardatia.online.R
import com.gardatia.online.adapter.ReferralUsersAdapter
import com.gardatia.online.api.Status
import com.gardatia.online.api.RetrofitBuilder
import com.gardatia.online.api.helper.HelperDashboard
import com.gardatia.online.api.response.DataReferralUsers
import com.gardatia.online.api.response.ReferralUser
import com.gardatia.online.api.response.Response
import com.gardatia.online.api.session_helper.SessionHelper
import com.gardatia.online.data.AppData
import com.gardatia.online.helper.AlertMessageHelper
import com.gardatia.online.helper.FlatListPaginationScrollListener
import com.gardatia.online.ui.referral_details.ReferralDetailFragment


class ViewReferralsFragment : Fragment(), SessionHelper.SessionListener, ReferralUsersAdapter.ReferralUserListListener {

    private lateinit var viewModel: ViewReferralViewModel
    private lateinit var referralAdapter: ReferralUsersAdapter
    private lateinit var sessionHelper: SessionHelper

    /**
     * Stays 0 when AppData.dataLogin is null, and is sent to getReferrals as it is.
     */
    private var loggedInUserId: Int = 0
    private var keyword: String = ""
    private var pageNo = 1
    private val LIMIT = 10
    private var totalItems = 0
    /**
     * Starts true, and every reset sets it back to true, so the scroll listener reads true until
     * setList works it out from the server total.
     */
    private var isLastPage = true
    private var isLoading = false
    /**
     * False from a LOADING status until the next SUCCESS or ERROR.
     */
    private var enableSearch = true
    /**
     * Holds the most recent request's LiveData so a reset can detach its observers.
     */
    private var request: LiveData<*>? = null

    /**
     * The adapter gets this list in initializeList. This fragment only clears it and appends to
     * it, then notifies the adapter.
     */
    private val users: MutableList<ReferralUser> = mutableListOf();

    companion object {
        @JvmStatic
        fun newInstance(): ViewReferralsFragment {
            val fragment = ViewReferralsFragment()
            // The bundle is empty, because the fragment takes no arguments.
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? { return inflater.inflate(R.layout.fragment_view_referrals, container, false) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dataLogin = AppData.dataLogin

        dataLogin?.let {
            loggedInUserId = it.userId
        }

        val helperDashboard = HelperDashboard(serviceReferralUsers = RetrofitBuilder.SERVICE_REFERRAL_USERS)
        val factory: ViewModelProvider.Factory = ViewReferralViewModelFactory(helperDashboard)
        viewModel = ViewModelProvider(this, factory).get(ViewReferralViewModel::class.java)

        // Built here rather than earlier because it needs viewLifecycleOwner, which only exists
        // once the view does.
        sessionHelper = SessionHelper(this@ViewReferralsFragment, viewLifecycleOwner, requireActivity(), this)

        requireView().findViewById<SearchView>(R.id.searchView).setOnQueryTextListener(onQueryTextListener)
        setPaginationToInitialMode()
        initializeList()
        // Runs last so that the adapter and list exist before any result can arrive through
        // onSessionRunning.
        validateSession(100)
    }

    /**
     * showLoading and hideLoading also set isLoading, which is the flag the scroll listener reads.
     */
    fun showLoading() {
        requireView().findViewById<ProgressBar>(R.id.loading).visibility = View.VISIBLE;
        isLoading = true
    }

    fun hideLoading() {
        requireView().findViewById<ProgressBar>(R.id.loading).visibility = View.GONE;
        isLoading = false
    }

    private fun initializeList() {
        referralAdapter = ReferralUsersAdapter(this@ViewReferralsFragment, this@ViewReferralsFragment.users)
        val lManager: LinearLayoutManager = LinearLayoutManager(requireContext())

        requireView().findViewById<RecyclerView>(R.id.referralUserList).also {
            it.layoutManager = lManager
            it.adapter = referralAdapter
            it.addOnScrollListener(object : FlatListPaginationScrollListener(lManager) {
                override fun loadMoreItems() {
                    isLoading = true
                    // The page number goes up before the request, and the ERROR branch in
                    // getReferralUsers takes it back down.
                    pageNo += 1
                    getReferralUsers(keyword, pageNo)
                }

                override fun isLastPage(): Boolean {
                    return isLastPage
                }

                override fun isLoading(): Boolean {
                    return isLoading
                }
            })
        }
    }

    /**
     * Sends paging back to page 1, blanks the keyword and empties the list; callers then issue a
     * fresh request.
     */
    private fun setPaginationToInitialMode() {
        pageNo = 1
        isLoading = false
        isLastPage = true
        totalItems = 0
        keyword = ""
        // An answer still on its way belongs to the old search and must not land in the new list.
        request?.removeObservers(viewLifecycleOwner)
        this@ViewReferralsFragment.users.clear();
    }

    var onQueryTextListener: SearchView.OnQueryTextListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(s: String): Boolean {
            // An empty submit is ignored only while enableSearch is true. Returning false leaves
            // SearchView's default handling in place.
            if (enableSearch && s.length == 0)
                return false;

            setPaginationToInitialMode()
            // Set after the reset, because the reset blanks the keyword.
            keyword = s;
            requireView().findViewById<SearchView>(R.id.searchView).clearFocus();
            getReferralUsers(keyword, pageNo)
            return false
        }

        override fun onQueryTextChange(s: String): Boolean {
            // Called on every edit, but only an empty string triggers a reload.
            if (s.length == 0) {
                // Clearing the search text resets to page 1 with an empty keyword and reloads the
                // unfiltered list.
                setPaginationToInitialMode()
                getReferralUsers(keyword, pageNo)
            }

            return false
        }
    }

    /**
     * The parameter pageNo shadows the field, so the observer below works with the page number
     * this request was made for.
     */
    private fun getReferralUsers(search: String, pageNo: Int) {
        // Every call observes a new LiveData tied to viewLifecycleOwner, so results stop arriving
        // once the view is destroyed, or once a reset drops it.
        viewModel.getReferrals<DataReferralUsers>(loggedInUserId, search, LIMIT, pageNo).also { request = it }.observe(viewLifecycleOwner) {
            it?.let { resource ->
                when (resource.status) {
                    Status.SUCCESS -> {
                        enableSearch = true
                        this@ViewReferralsFragment.hideLoading();
                        resource.data?.let { response ->
                            if (response.isSuccess) {
                                // Each successful response replaces the stored bearer token.
                                AppData.TOKEN = response.bearer_token;
                                this@ViewReferralsFragment.setList(response);
                            } else {
                                // A response the server marks as unsuccessful leaves the list
                                // untouched and only shows the message.
                                val message = response.message;
                                AlertMessageHelper.showSnackBarAlert(message, requireView().findViewById(R.id.coordinateLayout))
                            }
                        }
                    }
                    Status.LOADING -> {
                        enableSearch = false
                        this@ViewReferralsFragment.showLoading();
                    }
                    // Rolls back from the request's own page number: if page 3 fails, the field
                    // becomes 2, and the next loadMoreItems asks for 3 again.
                    Status.ERROR -> {
                        enableSearch = true
                        this@ViewReferralsFragment.hideLoading();
                        // A failed next page is asked for again at the next scroll.
                        if (pageNo > 1) this@ViewReferralsFragment.pageNo = pageNo - 1
                    }
                }
            }
        }
    }

    private fun setList(response: Response<DataReferralUsers>) {
        val gson = Gson()
        // Writing response.data to JSON and parsing it back gives a typed DataReferralUsers,
        // whatever runtime type data holds.
        val referralUsers: DataReferralUsers = gson.fromJson(gson.toJson(response.data), DataReferralUsers::class.java)

        // Null rows add nothing, but the total below is still updated.
        referralUsers.rows?.let {
            this@ViewReferralsFragment.users.addAll(it)
        }

        totalItems = referralUsers.total
        // With a total of 25 and LIMIT 10, ceil(2.5) is 3, so page 3 is the last and page 2 is
        // not. A total of 0 gives 0, so page 1 already counts as the last.
        isLastPage = pageNo >= Math.ceil((totalItems.toFloat() / LIMIT).toDouble())

        // The no-data text depends on the whole accumulated list, not just this page.
        requireView().findViewById<TextView>(R.id.noDataFound).visibility = if (users.isNotEmpty()) View.GONE else View.VISIBLE
        referralAdapter.notifyDataSetChanged()
    }

    private fun validateSession(requestCode: Int) {
        val dataLogin = AppData.dataLogin
        // Without login data no validation runs, so onSessionRunning is never called for code 100
        // and nothing loads at start.
        dataLogin?.let {
            sessionHelper.validateLoginSession(it.userId, it.loginLogId, requestCode)
        }
    }

    override fun onReferralUserClick(referralUser: ReferralUser) {
        // add rather than replace keeps this fragment and its loaded list under the detail view;
        // Back pops the detail.
        requireActivity().supportFragmentManager
            .beginTransaction()
            .add(
                R.id.container,
                ReferralDetailFragment.newInstance(referralUser)
            )
            .addToBackStack(ReferralDetailFragment::class.java.simpleName)
            .commit()
    }

    override fun onSessionRunning(requestCode: Int) {
        // 100 is the request code passed to validateSession from onViewCreated
        when (requestCode) {
            // Uses the current keyword and page, which are "" and 1 right after onViewCreated's
            // reset.
            100 -> { getReferralUsers(keyword, pageNo) }
        }
    }
}

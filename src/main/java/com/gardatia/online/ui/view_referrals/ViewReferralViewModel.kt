/*
 * Runs the paged referral-user lookup as LiveData on the IO dispatcher. It emits loading first,
 * then the repository result wrapped as success, or an error that carries the exception message or
 * a fixed fallback text. The user id, search text, limit and page number are passed to the
 * repository unchanged.
 */
package com.gardatia.online.ui.view_referrals

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.gardatia.online.api.Resource
import com.gardatia.online.api.repository.RepositoryDashboard
import com.gardatia.online.api.response.Response

import kotlinx.coroutines.Dispatchers

class ViewReferralViewModel(private val dashboard: RepositoryDashboard) : ViewModel() {

    fun <T> getReferrals(userId: Int, search: String, limit: Int, pageNo: Int) : LiveData<Resource<Response<T>>> =
        liveData(Dispatchers.IO) {
            emit(Resource.loading(null))
            try {
                emit(Resource.success(dashboard.getReferralUsers(userId, search, limit, pageNo)))
            } catch (e: Exception) {
                emit(Resource.error(null, e.message ?: "Error Occurred!"))
            }
        }
}

/*
 * Turns one repository call into a LiveData that reports loading and then either success or
 * failure. Each call returns a new LiveData whose block runs on the IO dispatcher once it has an
 * active observer.
 */
package com.gardatia.online.ui.referral_details

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.gardatia.online.api.Resource
import com.gardatia.online.api.repository.RepositoryDashboard
import com.gardatia.online.api.response.Response
import kotlinx.coroutines.Dispatchers

class ReferralDetailViewModel (private val dashboard: RepositoryDashboard) : ViewModel() {
    fun <T> getReferralDetails(
        userId: Int,
        search: String,
        limit: Int,
        pageNo: Int,
        referralUserId: Int
    ): LiveData<Resource<Response<T>>> =
        liveData(Dispatchers.IO) {
            // Sent first so the observer can show progress before the network call.
            emit(Resource.loading(data = null))
            try {
                emit(
                    Resource.success(
                        data = dashboard.getReferralDetail(
                            userId,
                            search,
                            limit,
                            pageNo,
                            referralUserId
                        )
                    )
                )
            } catch (exception: Exception) {
                // Any exception becomes an error state, and a null message is replaced by a fixed
                // text.
                emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
            }
        }
}

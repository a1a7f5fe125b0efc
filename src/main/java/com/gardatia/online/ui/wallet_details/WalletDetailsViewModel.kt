/*
 * Wraps the dashboard repository's wallet-details call in a LiveData that runs on the IO
 * dispatcher. It first emits a loading resource, then either the result as success or, if the call
 * throws, an error with the exception's message.
 */
package com.gardatia.online.ui.wallet_details

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.gardatia.online.api.Resource
import com.gardatia.online.api.repository.RepositoryDashboard
import com.gardatia.online.api.response.Response
import kotlinx.coroutines.Dispatchers

class WalletDetailsViewModel(private val dashboard: RepositoryDashboard) : ViewModel() {
    fun <T> getWalletDetails(userId: Int): LiveData<Resource<Response<T>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            val result = dashboard.getWalletDetails<T>(userId)
            emit(Resource.success(data = result))
        } catch (e: Exception) {
            emit(Resource.error(data = null, message = e.message ?: "Error Occurred!"))
        }
    }
}

/*
 * Wraps the repository's withdraw-details call in LiveData that emits a loading state, then either
 * success with the response or an error. The work runs on the IO dispatcher.
 */
package com.gardatia.online.ui.withdraw

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.gardatia.online.api.Resource
import com.gardatia.online.api.repository.RepositoryWithdraw
import com.gardatia.online.api.response.Response
import kotlinx.coroutines.Dispatchers

class WithdrawViewModel(private val repositoryWithdraw: RepositoryWithdraw) : ViewModel() {

    fun <T> getWithdrawDetails(userId: Int): LiveData<Resource<Response<T>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(null))
        try {
            val response = repositoryWithdraw.getWithdrawDetails<T>(userId)
            emit(Resource.success(response))
        } catch (exception: Exception) {
            // Any exception becomes an error resource with no data. A null message falls back to a
            // fixed text.
            emit(Resource.error(null, exception.message ?: "Error Occurred!"))
        }
    }
}

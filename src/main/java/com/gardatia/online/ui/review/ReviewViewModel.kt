/*
 * Runs the repository's review call on the IO dispatcher inside a LiveData builder. It emits
 * loading first, then either success wrapping the repository's response or an error state.
 */
package com.gardatia.online.ui.review

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.gardatia.online.api.Resource
import com.gardatia.online.api.repository.RepositoryDashboard
import com.gardatia.online.api.request_params_wrapper.ParamsReview
import com.gardatia.online.api.response.Response
import kotlinx.coroutines.Dispatchers

class ReviewViewModel(private val repositoryDashboard: RepositoryDashboard) : ViewModel() {

    fun <T> review(paramsReview: ParamsReview): LiveData<Resource<Response<T>>> {
        return liveData(Dispatchers.IO) {
            emit(Resource.loading(null))
            try {
                emit(Resource.success(repositoryDashboard.review<T>(paramsReview)))
            } catch (e: Exception) {
                // An exception with a null message falls back to a fixed text.
                emit(Resource.error(null, e.message ?: "Error Occurred!"))
            }
        }
    }
}

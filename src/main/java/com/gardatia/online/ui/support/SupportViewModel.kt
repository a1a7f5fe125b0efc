/*
 * Wraps the repository's add-support call in LiveData that emits a loading state first. It then
 * emits either the repository result as success or the exception's message as error. The block
 * runs on the IO dispatcher, so the call stays off the main thread.
 */
package com.gardatia.online.ui.support

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.gardatia.online.api.Resource
import com.gardatia.online.api.repository.RepositoryAccount
import com.gardatia.online.api.request_params_wrapper.ParamsAddSupport
import com.gardatia.online.api.response.Response
import kotlinx.coroutines.Dispatchers

class SupportViewModel(private val repositoryAccount: RepositoryAccount) : ViewModel() {

    fun <T> addSupport(paramsAddSupport: ParamsAddSupport): LiveData<Resource<Response<T>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = repositoryAccount.addSupport<T>(paramsAddSupport)))
        } catch (e: Exception) {
            // Falls back to a fixed text when the exception has no message.
            emit(Resource.error(data = null, message = e.message ?: "Error Occurred!"))
        }
    }

}

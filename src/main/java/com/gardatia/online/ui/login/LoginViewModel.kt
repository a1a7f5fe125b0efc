/*
 * Wraps the account login call in LiveData on the IO dispatcher: it first emits a loading
 * resource, then either the repository's response as a success or an error whose message falls
 * back to a fixed text when the exception has none.
 */
package com.gardatia.online.ui.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.gardatia.online.api.Resource
import com.gardatia.online.api.repository.RepositoryAccount
import com.gardatia.online.api.request_params_wrapper.ParamsLogin
import com.gardatia.online.api.response.Response
import kotlinx.coroutines.Dispatchers

class LoginViewModel(private val account: RepositoryAccount) : ViewModel() {

    fun <T> login(paramsLogin: ParamsLogin): LiveData<Resource<Response<T>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = account.login<T>(paramsLogin) as Response<T>))
        } catch (e: Exception) {
            emit(Resource.error(data = null, message = e.message ?: "Error Occurred!"))
        }
    }
}

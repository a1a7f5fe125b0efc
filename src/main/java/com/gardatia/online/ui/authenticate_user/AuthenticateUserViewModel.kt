/*
 * Wraps the account repository's authenticate call in LiveData. Each call builds a new LiveData
 * whose block runs on the IO dispatcher. It emits a loading state first, then the repository
 * result as success, or an error.
 */
package com.gardatia.online.ui.authenticate_user

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.gardatia.online.api.Resource
import com.gardatia.online.api.repository.RepositoryAccount
import com.gardatia.online.api.request_params_wrapper.ParamsAuthenticateUser
import com.gardatia.online.api.response.Response

import kotlinx.coroutines.Dispatchers

class AuthenticateUserViewModel(private val repositoryAccount: RepositoryAccount) : ViewModel() {

    fun <T> authenticateUser(paramsAuthenticateUser: ParamsAuthenticateUser): LiveData<Resource<Response<T>>> {
        return liveData(Dispatchers.IO) {

            emit(Resource.loading(data = null))

            try {
                emit(Resource.success(data = repositoryAccount.authenticateUser(paramsAuthenticateUser)))
            } catch (exception: Exception) {
                // Any exception becomes an error resource with null data. A null exception message
                // falls back to a fixed text.
                emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
            }
        }
    }

}

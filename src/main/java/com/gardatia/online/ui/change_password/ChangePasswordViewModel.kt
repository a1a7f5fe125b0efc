/*
 * Wraps RepositoryAccount.changePassword in a LiveData whose block runs on Dispatchers.IO once
 * observed. It first emits a loading Resource, then either a success Resource carrying the
 * repository's response or an error Resource carrying the exception message.
 */
package com.gardatia.online.ui.change_password

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.gardatia.online.api.Resource
import com.gardatia.online.api.repository.RepositoryAccount
import com.gardatia.online.api.request_params_wrapper.ParamsChangePassword
import com.gardatia.online.api.response.Response
import kotlinx.coroutines.Dispatchers

class ChangePasswordViewModel (private val repositoryAccount: RepositoryAccount) : ViewModel() {

    fun <T> changePassword(paramsChangePassword: ParamsChangePassword): LiveData<Resource<Response<T>>> {
        return liveData(context = Dispatchers.IO) {
            emit(Resource.loading(data = null))
            try {
                emit(
                    Resource.success(
                        data = repositoryAccount.changePassword(paramsChangePassword = paramsChangePassword)
                    )
                )
            } catch (exception: Exception) {
                // Any exception from the repository becomes an error Resource, and a null message
                // falls back to a fixed text.
                emit(
                    Resource.error(
                        data = null,
                        message = exception.message ?: "Error Occurred!"
                    )
                )
            }
        }
    }

}

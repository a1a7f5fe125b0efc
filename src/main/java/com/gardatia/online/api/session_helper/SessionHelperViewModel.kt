/*
 * Wraps the account repository's session-check and logout calls in LiveData. Each first emits a
 * loading Resource, then a success Resource carrying the Response or an error Resource carrying
 * the exception's message. SessionHelper observes these results to decide whether to keep the
 * session or clear it.
 */
package com.gardatia.online.api.session_helper

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.gardatia.online.api.Resource
import com.gardatia.online.api.repository.RepositoryAccount
import com.gardatia.online.api.request_params_wrapper.ParamsLogout
import com.gardatia.online.api.request_params_wrapper.ParamsValidateLoginSession
import com.gardatia.online.api.response.Response
import kotlinx.coroutines.Dispatchers

class SessionHelperViewModel(private val repositoryAccount: RepositoryAccount) : ViewModel()
{
    /**
     * The liveData block runs on Dispatchers.IO once an observer is active. Any Exception from the
     * repository becomes an error Resource, using "Error Occurred!" when the exception has no
     * message.
     */
    fun <T> validateLoginSession(paramsValidateLoginSession: ParamsValidateLoginSession) : LiveData<Resource<Response<T>>> = liveData(Dispatchers.IO)
    {
        emit(Resource.loading(null))

        try
        {
            emit(
                Resource.success(
                    repositoryAccount.validateLoginSession(paramsValidateLoginSession)
                )
            )
        }
        catch(exception: Exception)
        {
            emit(Resource.error(null, (exception.message ?: "Error Occurred!")))
        }
    }

    fun <T> logout(paramsLogout: ParamsLogout) : LiveData<Resource<Response<T>>> = liveData(Dispatchers.IO)
    {
        emit(Resource.loading(null))

        try
        {
            emit(
                Resource.success(
                    repositoryAccount.logout(paramsLogout)
                )
            )
        }
        catch(exception: Exception)
        {
            emit(Resource.error(null, (exception.message ?: "Error Occurred!")))
        }
    }
}

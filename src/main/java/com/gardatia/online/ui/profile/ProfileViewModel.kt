/*
 * Turns two RepositoryAccount calls into LiveData streams run on Dispatchers.IO. Each call returns
 * a new LiveData, so each call sends its own request; the work starts once that LiveData gets an
 * active observer.
 */
package com.gardatia.online.ui.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.gardatia.online.api.Resource
import com.gardatia.online.api.repository.RepositoryAccount
import com.gardatia.online.api.request_params_wrapper.ParamsSaveProfile
import kotlinx.coroutines.Dispatchers

class ProfileViewModel(private val repositoryAccount: RepositoryAccount) : ViewModel() {

    /**
     * Emits loading first, then one success whose data is the server's Response, or an error.
     */
    fun saveProfile(paramsSaveProfile: ParamsSaveProfile): LiveData<Resource<Any>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = repositoryAccount.saveProfile<Any>(paramsSaveProfile)))
        } catch (exception: Exception) {
            // A thrown exception with no message still produces an error, with the fixed text
            // "Error Occurred!".
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    /**
     * Follows the same loading, then success or error, sequence as saveProfile, here for the
     * record of one user id.
     */
    fun getUserData(userId: Int): LiveData<Resource<Any>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = repositoryAccount.getUserData<Any>(userId)))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }
}

/*
 * Wraps the notification repository call in LiveData run on the IO dispatcher. The observer
 * receives a loading state first, then a success state holding the response or an error state
 * holding the exception message.
 */
package com.gardatia.online.ui.notification

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.gardatia.online.api.Resource
import com.gardatia.online.api.repository.RepositoryNotification
import com.gardatia.online.api.response.Response

import kotlinx.coroutines.Dispatchers

class NotificationViewModel(private val repositoryNotification: RepositoryNotification) :
    ViewModel() {
    /**
     * T is passed straight through to the repository, so the caller chooses the payload type.
     */
    fun <T> getNotification(userId: Int, isTodayNotification: Boolean): LiveData<Resource<Response<T>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            val response = repositoryNotification.getNotifications<T>(userId, isTodayNotification)
            emit(Resource.success(data = response))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

}

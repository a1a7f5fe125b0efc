/*
 * Runs the dashboard's account, wallet-transfer and notification requests and exposes each result
 * as LiveData. Each method builds a fresh liveData block on the IO dispatcher that emits a loading
 * Resource, then calls one repository suspend function and emits either success with the response
 * or error with a message. The block starts when the returned LiveData gains an active observer.
 * Calls share no state, so each call returns its own independent stream. The generic T is handed
 * straight through to the repository call.
 */
package com.gardatia.online.ui.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.gardatia.online.api.Resource
import com.gardatia.online.api.repository.RepositoryAccount
import com.gardatia.online.api.repository.RepositoryDashboard
import com.gardatia.online.api.repository.RepositoryNotification
import com.gardatia.online.api.request_params_wrapper.ParamsTransferToWallet
import com.gardatia.online.api.response.Response
import kotlinx.coroutines.Dispatchers

class DashboardViewModel(
    private val account: RepositoryAccount,
    private val dashboard: RepositoryDashboard,
    private val notification: RepositoryNotification
): ViewModel() {

    fun <T> getUserData(userId: Int): LiveData<Resource<Response<T>>> {
        return liveData(Dispatchers.IO) {
            // Loading carries no data and always comes first, so observers can show progress
            // before the request finishes.
            emit(Resource.loading(null))
            try {
                val response = account.getUserData<T>(userId)
                emit(Resource.success(response))
            }
            catch (e: Exception) {
                // Any Exception from the repository call becomes an error Resource rather than
                // crashing the coroutine; a null message falls back to a fixed text, so observers
                // always receive some message.
                emit(Resource.error(null, e.message ?: "Error Occurred!"))
            }
        }
    }

    fun <T> transferToWallet(paramsTransferToWallet: ParamsTransferToWallet): LiveData<Resource<Response<T>>> {
        return liveData(Dispatchers.IO) {
            emit(Resource.loading(null))
            try {
                val response = dashboard.transferToWallet<T>(paramsTransferToWallet)
                emit(Resource.success(response))
            }
            catch (e: Exception) {
                emit(Resource.error(null, e.message ?: "Error Occurred!"))
            }
        }
    }

    /**
     * The isTodayNotification flag is forwarded unchanged to the notification
     * repository.
     */
    fun <T > getNotification(userId: Int, isTodayNotification: Boolean): LiveData<Resource<Response<T>>> {
        return liveData(Dispatchers.IO) {
            emit(Resource.loading(null))
            try {
                val response = notification.getNotifications<T>(
                    userId = userId,
                    isTodayNotification = isTodayNotification
                )
                emit(Resource.success(response))
            }
            catch (e: Exception) {
                emit(Resource.error(null, e.message ?: "Error Occurred!"))
            }
        }
    }
}

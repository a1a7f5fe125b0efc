/*
 * Offers three calls, one bank transfer through RepositoryDashboard plus user data and logout
 * through RepositoryAccount. Each method spells out the same LiveData sequence on Dispatchers.IO
 * by itself: loading first, then the server's Response as success or the exception message as
 * error. Each call returns a new LiveData and sends its own request.
 */
package com.gardatia.online.ui.transfer_to_bank

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.gardatia.online.api.Resource
import com.gardatia.online.api.repository.RepositoryAccount
import com.gardatia.online.api.repository.RepositoryDashboard
import com.gardatia.online.api.request_params_wrapper.ParamsLogout
import com.gardatia.online.api.request_params_wrapper.ParamsTransferToBank
import com.gardatia.online.api.response.DataUserDetail
import com.gardatia.online.api.response.Response
import kotlinx.coroutines.Dispatchers

class TransferToBankViewModel(
    private val account: RepositoryAccount,
    private val dashboard: RepositoryDashboard
) : ViewModel() {

    /**
     * The transfer result is typed Any, so observers get the raw response data with no specific
     * shape.
     */
    fun transferToBank(paramsTransferToBank: ParamsTransferToBank): LiveData<Resource<Response<Any>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(null))
        try {
            emit(Resource.success(dashboard.transferToBank<Any>(paramsTransferToBank)))
        } catch (e: Exception) {
            // A failed transfer emits only this error; nothing is retried.
            emit(Resource.error(null, e.message ?: "Error Occurred!"))
        }
    }

    /**
     * This is the only method here with a typed result, which gives observers a Response of
     * DataUserDetail.
     */
    fun getUserData(userId: Int): LiveData<Resource<Response<DataUserDetail>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(null))
        try {
            emit(Resource.success(account.getUserData<DataUserDetail>(userId)))
        } catch (e: Exception) {
            emit(Resource.error(null, e.message ?: "Error Occurred!"))
        }
    }

    /**
     * Logout uses the account repository, as the today-work screen does.
     */
    fun logout(paramsLogout: ParamsLogout): LiveData<Resource<Response<Any>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(null))
        try {
            emit(Resource.success(account.logout<Any>(paramsLogout)))
        } catch (e: Exception) {
            emit(Resource.error(null, e.message ?: "Error Occurred!"))
        }
    }
}

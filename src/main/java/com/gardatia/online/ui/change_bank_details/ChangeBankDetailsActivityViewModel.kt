/*
 * Exposes the user's bank-detail lookup as LiveData, using the same loading-then-success-or-error
 * sequence as AuthenticateUserViewModel. Each call builds a fresh LiveData whose block runs on the
 * IO dispatcher once it is observed.
 */
package com.gardatia.online.ui.change_bank_details

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.gardatia.online.api.Resource
import com.gardatia.online.api.repository.RepositoryAccount
import com.gardatia.online.api.response.Response

import kotlinx.coroutines.Dispatchers

class ChangeBankDetailsActivityViewModel(private val repositoryAccount: RepositoryAccount) : ViewModel() {

    /**
     * T only shapes the declared return type, so callers cast the data back themselves, as
     * ChangeBankDetailsActivity does.
     */
    fun <T> getBankDetail(userId: Int): LiveData<Resource<Response<T>>> {
        return liveData(Dispatchers.IO) {

            emit(Resource.loading(data = null))

            try {
                emit(Resource.success(data = repositoryAccount.bankDetailUser(userId = userId)))
            } catch (exception: Exception) {
                emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
            }
        }
    }

}

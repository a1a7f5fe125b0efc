/*
 * Wraps the account repository's add-bank and update-bank calls as LiveData streams built on the
 * IO dispatcher. Each stream emits a loading resource first, then either a success resource
 * carrying the repository's response or an error resource. Per the liveData builder, the block
 * runs only once the returned LiveData gets an active observer.
 */
package com.gardatia.online.ui.add_new_bank

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.gardatia.online.api.Resource
import com.gardatia.online.api.repository.RepositoryAccount
import com.gardatia.online.api.request_params_wrapper.ParamsAddNewBank
import com.gardatia.online.api.request_params_wrapper.ParamsUpdateNewBank
import com.gardatia.online.api.response.Response
import kotlinx.coroutines.Dispatchers

class AddNewBankViewModel(private val account: RepositoryAccount) : ViewModel() {


    fun <T> addbank(paramsAddNewBank: ParamsAddNewBank): LiveData<Resource<Response<T>>> = liveData(context = Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = account.addNewBank(paramsAddNewBank)))
        } catch (exception: Exception) {
            // A null exception message falls back to a fixed text, so every error resource carries
            // a message.
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }

    fun <T> updateBank(paramsUpdateNewBank: ParamsUpdateNewBank): LiveData<Resource<Response<T>>> = liveData(context = Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            emit(Resource.success(data = account.updateBank(paramsUpdateNewBank)))
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
        }
    }




}

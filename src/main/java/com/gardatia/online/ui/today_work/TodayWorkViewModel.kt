/*
 * Serves the today-work screens from two repositories: captcha and work calls go to
 * RepositoryCaptcha, while agreement status and logout go to RepositoryAccount. Every public
 * method hands one repository call to the shared load helper and fixes only its type argument, so
 * all of them follow the same loading, success and error sequence.
 */
package com.gardatia.online.ui.today_work

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.gardatia.online.api.Resource
import com.gardatia.online.api.repository.RepositoryAccount
import com.gardatia.online.api.repository.RepositoryCaptcha
import com.gardatia.online.api.request_params_wrapper.ParamsInsertCaptcha
import com.gardatia.online.api.request_params_wrapper.ParamsLogout
import com.gardatia.online.api.response.DataCaptcha
import com.gardatia.online.api.response.DataCaptchaDetail
import com.gardatia.online.api.response.DataInsertCaptcha
import com.gardatia.online.api.response.DataWorkHistory
import com.gardatia.online.api.response.NewData
import com.gardatia.online.api.response.Response
import kotlinx.coroutines.Dispatchers

/**
 * Each call returns a new LiveData that emits loading, then one success with the server's Response
 * or one error.
 */
class TodayWorkViewModel(
    private val captcha: RepositoryCaptcha,
    private val account: RepositoryAccount
) : ViewModel() {

    /**
     * The suspend lambda runs inside the builder's coroutine on Dispatchers.IO once the LiveData
     * is observed. A null Response from call is still emitted as success, with null data, so
     * observers must check the data themselves.
     */
    private fun <T> load(call: suspend () -> Response<out T>?): LiveData<Resource<Response<T>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(null))
        try {
            emit(Resource.success(call()))
        } catch (e: Exception) {
            // Any exception from the call, whether network or parsing, ends up here and is
            // reported with its message or the fixed fallback text.
            emit(Resource.error(null, e.message ?: "Error Occurred!"))
        }
    }

    fun isAgreementDownloaded(userId: Int) = load { account.getIsAgreementDownloaded<NewData>(userId) }

    fun getCaptchaDetails(userId: Int, captchaType: String, captchaLength: Int) =
        load { captcha.getCaptchaDetails<DataCaptchaDetail>(userId, captchaType, captchaLength) }

    fun getCaptcha(captchaType: String, captchaLength: Int) = load { captcha.getCaptcha<DataCaptcha>(captchaType, captchaLength) }

    fun insertCaptcha(paramsInsertCaptcha: ParamsInsertCaptcha) = load { captcha.insertCaptcha<DataInsertCaptcha>(paramsInsertCaptcha) }

    /**
     * WorkHistoryActivity observes this call and reads the response data as an array of
     * DataWorkHistory.
     */
    fun todayWorkHistory(userId: Int) = load { captcha.todayWorkHistory<Array<DataWorkHistory>>(userId) }

    /**
     * Logout goes through the account repository even though this ViewModel mainly serves captcha
     * work.
     */
    fun logout(paramsLogout: ParamsLogout) = load { account.logout<Any>(paramsLogout) }
}

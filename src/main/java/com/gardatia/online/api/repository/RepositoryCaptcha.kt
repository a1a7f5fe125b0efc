/*
 * Exposes captcha and today's-work-history calls by forwarding each one, with the caller's type
 * argument, to a shared HelperTodayWork. That helper holds its services as optional, so any of
 * these methods can return null when the helper was built without the matching service.
 */
package com.gardatia.online.api.repository

import com.gardatia.online.api.helper.HelperTodayWork
import com.gardatia.online.api.request_params_wrapper.ParamsInsertCaptcha
import com.gardatia.online.api.response.Response

class RepositoryCaptcha(private val helperTodayWork: HelperTodayWork) {

    suspend fun <T> getCaptchaDetails(userId: Int, captchaType: String, captchaLength: Int): Response<out T>? {
        return helperTodayWork.getCaptchaDetails<T>(userId, captchaType, captchaLength)
    }

    suspend fun <T> getCaptcha(captchaType: String, captchaLength: Int): Response<out T>? {
        return helperTodayWork.getCaptcha<T>(captchaType, captchaLength)
    }

    suspend fun <T> insertCaptcha(paramsInsertCaptcha: ParamsInsertCaptcha): Response<out T>? {
        return helperTodayWork.insertCaptcha<T>(paramsInsertCaptcha)
    }

    suspend fun <T> todayWorkHistory(userId: Int): Response<out T>? {
        return helperTodayWork.todayWorkHistory<T>(userId)
    }
}

/*
 * Holds up to four optional services for captcha and today's-work calls, and forwards each suspend
 * call to the matching one. Every constructor parameter defaults to null, so an instance can be
 * built with only the services a caller needs. A method whose service is absent returns null
 * without calling out. Results pass through unchanged as Response<out T>?, with T chosen by the
 * caller.
 */
package com.gardatia.online.api.helper

import com.gardatia.online.api.request_params_wrapper.ParamsInsertCaptcha
import com.gardatia.online.api.response.Response
import com.gardatia.online.api.service.ServiceCaptchaDetails
import com.gardatia.online.api.service.ServiceGetCaptcha
import com.gardatia.online.api.service.ServiceInsertCaptcha
import com.gardatia.online.api.service.ServiceTodayWorkHistory

class HelperTodayWork(
    private val serviceCaptchaDetails: ServiceCaptchaDetails? = null,
    private val serviceCaptcha: ServiceGetCaptcha? = null,
    private val serviceInsertCaptcha: ServiceInsertCaptcha? = null,
    private var serviceTodayWorkHistory: ServiceTodayWorkHistory? = null,
) {

    suspend fun <T> getCaptchaDetails(userId: Int, captchaType: String, captchaLength: Int): Response<out T>? {
        return when (serviceCaptchaDetails == null) {
            true -> null
            false -> serviceCaptchaDetails.getCaptchaDetails(userId, captchaType, captchaLength)
        }
    }

    suspend fun <T> getCaptcha(captchaType: String, captchaLength: Int): Response<out T>? {
        return when (serviceCaptcha == null) {
            true -> null
            false -> serviceCaptcha.getCaptcha(captchaType, captchaLength)
        }
    }

    suspend fun <T> insertCaptcha(paramsInsertCaptcha: ParamsInsertCaptcha): Response<out T>? {
        return when (serviceInsertCaptcha == null) {
            true -> null
            false -> serviceInsertCaptcha.insertCaptcha(paramsInsertCaptcha)
        }
    }

    suspend fun <T> todayWorkHistory(userId: Int): Response<out T>? {
        return when (serviceTodayWorkHistory == null) {
            true -> null
            // The property is a var, so Kotlin cannot smart-cast it after the null check, and the
            // safe call is needed for this to compile.
            false -> serviceTodayWorkHistory?.getTodayWorkHistory(userId)
        }
    }
}

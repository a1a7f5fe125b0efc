/*
 * Requests a captcha through a Retrofit GET; unlike ServiceCaptchaDetails, it sends no UserID.
 */
package com.gardatia.online.api.service

import com.gardatia.online.api.response.Response
import com.gardatia.online.data.AppData
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Query

@JvmSuppressWildcards
interface ServiceGetCaptcha {
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    /**
     * captchaType and captchaLength become the CaptchaType and CaptchaLegnth query keys. A null
     * captchaType leaves only CaptchaLegnth.
     */
    @GET("Dashboard/GetCaptcha")
    suspend fun <T> getCaptcha(
        @Query("CaptchaType") captchaType: String?,
        @Query("CaptchaLegnth") captchaLength: Int,
        @Header("Authorization") authorization: String? = AppData.TOKEN
    ): Response<out T>
}

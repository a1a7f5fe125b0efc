/*
 * Asks the server for captcha details of one user through a Retrofit GET; every input travels as a
 * query parameter.
 */
package com.gardatia.online.api.service

import com.gardatia.online.api.response.Response
import com.gardatia.online.data.AppData
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Query

@JvmSuppressWildcards
interface ServiceCaptchaDetails {
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    /**
     * Keys are sent as written, so captchaLength goes out as CaptchaLegnth. A null captchaType
     * drops that key, e.g. (5, null, 6) gives ?UserID=5&CaptchaLegnth=6.
     */
    @GET("Dashboard/GetCaptchaDetails")
    suspend fun <T> getCaptchaDetails(
        @Query("UserID") userId: Int,
        @Query("CaptchaType") captchaType: String?,
        @Query("CaptchaLegnth") captchaLength: Int,
        @Header("Authorization") authorization: String? = AppData.TOKEN
    ): Response<out T>
}

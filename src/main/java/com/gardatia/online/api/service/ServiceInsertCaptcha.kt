/*
 * Records a captcha entry on the server by posting ParamsInsertCaptcha as JSON to
 * Dashboard/InsertCaptchaEntry.
 */
package com.gardatia.online.api.service

import com.gardatia.online.api.request_params_wrapper.ParamsInsertCaptcha
import com.gardatia.online.api.response.Response
import com.gardatia.online.data.AppData
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

@JvmSuppressWildcards
interface ServiceInsertCaptcha {
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    /**
     * The body type is non-null here, so Kotlin rejects a null at compile time. The header still
     * falls back to AppData.TOKEN at call time.
     */
    @POST("Dashboard/InsertCaptchaEntry")
    suspend fun <T> insertCaptcha(
        @Body paramsInsertCaptcha: ParamsInsertCaptcha,
        @Header("Authorization") authorization: String? = AppData.TOKEN
    ): Response<out T>
}

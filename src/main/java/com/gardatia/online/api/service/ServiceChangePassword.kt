/*
 * Declares the Retrofit call that posts a password change as JSON to Dashboard/ChangePassword.
 */
package com.gardatia.online.api.service

import com.gardatia.online.api.request_params_wrapper.ParamsChangePassword
import com.gardatia.online.api.response.Response
import com.gardatia.online.data.AppData
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

@JvmSuppressWildcards
interface ServiceChangePassword {
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    @POST("Dashboard/ChangePassword")
    suspend fun <T> changePassword(
        @Body paramsChangePassword: ParamsChangePassword?,
        @Header("Authorization") authorization: String? = AppData.TOKEN
    ): Response<out T>
}

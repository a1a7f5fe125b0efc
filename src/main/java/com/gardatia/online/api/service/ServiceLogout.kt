/*
 * Declares the Retrofit call that posts a logout request as JSON to Dashboard/Logout.
 */
package com.gardatia.online.api.service

import com.gardatia.online.api.request_params_wrapper.ParamsLogout
import com.gardatia.online.api.response.Response
import com.gardatia.online.data.AppData
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

@JvmSuppressWildcards
interface ServiceLogout {
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    /**
     * The default header is read when logout is called, so clearing AppData.TOKEN before the call
     * sends the request without the old token.
     */
    @POST("Dashboard/Logout")
    suspend fun <T> logout(
        @Body paramsLogout: ParamsLogout,
        @Header("Authorization") authorization: String? = AppData.TOKEN
    ): Response<out T>
}

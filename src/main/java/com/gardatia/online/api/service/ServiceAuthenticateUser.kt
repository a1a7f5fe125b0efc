/*
 * Declares one Retrofit call that posts ParamsAuthenticateUser as JSON to
 * Dashboard/AuthenticateUser and suspends until the reply is converted.
 */
package com.gardatia.online.api.service

import com.gardatia.online.api.request_params_wrapper.ParamsAuthenticateUser
import com.gardatia.online.api.response.Response
import com.gardatia.online.data.AppData
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

@JvmSuppressWildcards
interface ServiceAuthenticateUser {
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    /**
     * The Authorization default is evaluated on each call, so the value held in AppData.TOKEN at
     * that moment is the one sent.
     */
    @POST("Dashboard/AuthenticateUser")
    suspend fun <T> authenticateUser(
        @Body paramsAuthenticateUser: ParamsAuthenticateUser?,
        @Header("Authorization") authorization: String? = AppData.TOKEN
    ): Response<out T>
}

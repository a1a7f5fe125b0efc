package com.gardatia.online.api.service

import com.gardatia.online.api.Methods
import com.gardatia.online.api.request_params_wrapper.ParamsLogin
import com.gardatia.online.api.response.Response
import com.gardatia.online.data.AppData
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

@JvmSuppressWildcards
interface ServiceLogin {
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    /**
     * Posts the user name and password as JSON; the answer carries the bearer token of the new
     * session.
     */
    @POST(Methods.LOGIN)
    suspend fun <T> login(
        @Body paramsLogin: ParamsLogin,
        @Header("Authorization") authorization: String? = AppData.TOKEN
    ): Response<out T>
}

/*
 * Sends a support entry to Dashboard/AddSupport as a JSON body through Retrofit.
 */
package com.gardatia.online.api.service

import com.gardatia.online.api.request_params_wrapper.ParamsAddSupport
import com.gardatia.online.api.response.Response
import com.gardatia.online.data.AppData
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

@JvmSuppressWildcards
interface ServiceAddSupport {
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    /**
     * A null paramsAddSupport makes Retrofit throw before sending. A null authorization, whether
     * passed in or read from AppData.TOKEN, drops the header instead.
     */
    @POST("Dashboard/AddSupport")
    suspend fun <T> addSupport(
        @Body paramsAddSupport: ParamsAddSupport?,
        @Header("Authorization") authorization: String? = AppData.TOKEN
    ): Response<out T>
}

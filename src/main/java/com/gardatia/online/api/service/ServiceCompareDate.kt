package com.gardatia.online.api.service

import com.gardatia.online.api.request_params_wrapper.ParamsCompareDate
import com.gardatia.online.api.response.Response
import com.gardatia.online.data.AppData
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

@JvmSuppressWildcards
interface ServiceCompareDate {
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    /**
     * A null body makes Retrofit reject the call instead of sending an empty request. The token
     * defaults to AppData.TOKEN at call time.
     */
    @POST("Dashboard/CompareDate")
    suspend fun <T> compareDate(
        @Body paramsCompareDate: ParamsCompareDate?,
        @Header("Authorization") authorization: String? = AppData.TOKEN
    ): Response<out T>
}

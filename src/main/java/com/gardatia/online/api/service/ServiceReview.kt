package com.gardatia.online.api.service

import com.gardatia.online.api.request_params_wrapper.ParamsReview
import com.gardatia.online.api.response.Response
import com.gardatia.online.data.AppData
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

@JvmSuppressWildcards
interface ServiceReview {
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    /**
     * Posts a review as JSON; a null body makes Retrofit reject the call. The Authorization default
     * is AppData.TOKEN read fresh on each call.
     */
    @POST("Dashboard/InsertReview")
    suspend fun <T> review(
        @Body paramsReview: ParamsReview?,
        @Header("Authorization") authorization: String? = AppData.TOKEN
    ): Response<out T>
}

/*
 * Fetches one user's work history for the current day with a Retrofit GET.
 */
package com.gardatia.online.api.service

import com.gardatia.online.api.response.Response
import com.gardatia.online.data.AppData
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Query

@JvmSuppressWildcards
interface ServiceTodayWorkHistory {
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    /**
     * Only UserID is sent; no date travels with the request, so the server decides which day
     * counts as today.
     */
    @GET("Dashboard/TodayWorkHistory")
    suspend fun <T> getTodayWorkHistory(
        @Query("UserID") userId: Int,
        @Header("Authorization") authorization: String? = AppData.TOKEN
    ): Response<out T>
}

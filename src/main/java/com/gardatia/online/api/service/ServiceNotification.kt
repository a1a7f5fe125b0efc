/*
 * Fetches notifications for one user through a Retrofit GET to Dashboard/GetNotification.
 */
package com.gardatia.online.api.service

import com.gardatia.online.api.response.Response
import com.gardatia.online.data.AppData
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Query

@JvmSuppressWildcards
interface ServiceNotification {
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    /**
     * The Boolean travels as text, e.g. (3, true) gives ?UserID=3&IsTodayNotification=true; false
     * is still sent rather than dropped.
     */
    @GET("Dashboard/GetNotification")
    suspend fun <T> getNotifications(
        @Query("UserID") userId: Int,
        @Query("IsTodayNotification") isTodayNotification: Boolean,
        @Header("Authorization") authorization: String? = AppData.TOKEN
    ): Response<out T>
}

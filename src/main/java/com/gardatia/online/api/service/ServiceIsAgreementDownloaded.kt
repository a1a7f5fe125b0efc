/*
 * Queries Dashboard/IsAgreementDownloaded for one user through a Retrofit GET; the shape of the
 * answer depends on the T the caller picks.
 */
package com.gardatia.online.api.service

import com.gardatia.online.api.response.Response
import com.gardatia.online.data.AppData
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Query

@JvmSuppressWildcards
interface ServiceIsAgreementDownloaded {
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    /**
     * userId is an Int, so the UserID query key is always present.
     */
    @GET("Dashboard/IsAgreementDownloaded")
    suspend fun <T> getIsAgreementDownloaded(
        @Query("UserID") userId: Int,
        @Header("Authorization") authorization: String? = AppData.TOKEN
    ): Response<out T>
}

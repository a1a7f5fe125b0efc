/*
 * Fetches the stored bank details for one user with a GET to Dashboard/GetBankDetailsRequest.
 */
package com.gardatia.online.api.service

import com.gardatia.online.api.response.Response
import com.gardatia.online.data.AppData
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Query

@JvmSuppressWildcards
interface ServiceBankData {
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    /**
     * userId goes out as a query parameter, e.g. 12 gives GetBankDetailsRequest?UserID=12; the
     * caller chooses the result type T.
     */
    @GET("Dashboard/GetBankDetailsRequest")
    suspend fun <T> getBankData(
        @Query("UserID") userId: Int,
        @Header("Authorization") authorization: String? = AppData.TOKEN
    ): Response<out T>
}

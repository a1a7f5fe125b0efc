/*
 * Declares a Retrofit GET to Dashboard/GetWalletDetails that sends the user id as a query
 * parameter, so userId 42 becomes ?UserID=42. The Authorization header defaults to the current
 * AppData.TOKEN.
 */
package com.gardatia.online.api.service

import com.gardatia.online.api.response.Response
import com.gardatia.online.data.AppData
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Query

interface ServiceWalletDetails
{
    @GET("Dashboard/GetWalletDetails")
    @Headers("Content-Type: application/json", "Accept: application/json")
    suspend fun <T> getWalletDetails(
            @Query("UserID") userId: Int,
            @Header("Authorization") authorization: String = AppData.TOKEN
    ) : Response<T>?
}

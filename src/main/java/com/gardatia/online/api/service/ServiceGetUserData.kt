/*
 * Loads one user's details with a Retrofit GET under the Login path rather than Dashboard.
 */
package com.gardatia.online.api.service

import com.gardatia.online.api.response.Response
import com.gardatia.online.data.AppData
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path

@JvmSuppressWildcards
interface ServiceGetUserData {
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    /**
     * The {userId} segment is filled from the parameter, so userId 42 requests
     * Login/GetUserdetailsbyUserId/42.
     */
    @GET("Login/GetUserdetailsbyUserId/{userId}")
    suspend fun <T> getUserData(
        @Path("userId") userId: Int,
        @Header("Authorization") authorization: String? = AppData.TOKEN
    ): Response<out T>
}

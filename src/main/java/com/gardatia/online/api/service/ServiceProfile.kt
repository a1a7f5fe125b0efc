/*
 * Saves profile data by posting ParamsSaveProfile as JSON to Dashboard/SaveProfile with the
 * Authorization header.
 */
package com.gardatia.online.api.service

import com.gardatia.online.api.request_params_wrapper.ParamsSaveProfile
import com.gardatia.online.api.response.Response
import com.gardatia.online.data.AppData
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

@JvmSuppressWildcards
interface ServiceProfile {
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    /**
     * The non-null body type rules out a null body at compile time. The reply is read as whatever
     * T the caller requests.
     */
    @POST("Dashboard/SaveProfile")
    suspend fun <T> saveProfile(
        @Body paramsSaveProfile: ParamsSaveProfile,
        @Header("Authorization") authorization: String? = AppData.TOKEN
    ): Response<out T>
}

/*
 * Posts bank details through Retrofit: one suspend call adds a record and one edits it. Both send
 * their params object as JSON and take the Authorization header from AppData.TOKEN unless the
 * caller passes another.
 */
package com.gardatia.online.api.service

import com.gardatia.online.api.request_params_wrapper.ParamsAddNewBank
import com.gardatia.online.api.request_params_wrapper.ParamsUpdateNewBank
import com.gardatia.online.api.response.Response
import com.gardatia.online.data.AppData
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Keeps Kotlin from writing wildcard types into the JVM signatures that Retrofit reads by
 * reflection.
 */
@JvmSuppressWildcards
interface ServiceAddNewBank {
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    @POST("Dashboard/AddBankDetail")
    suspend fun <T> addBank(
        @Body paramsLogin: ParamsAddNewBank?,
        @Header("Authorization") authorization: String? = AppData.TOKEN
    ): Response<out T>

    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    /**
     * Same headers and token rule as addBank; only the path and the body type differ.
     */
    @POST("Dashboard/EditBankDetail")
    suspend fun <T> updateBank(
        @Body paramsLogin: ParamsUpdateNewBank?,
        @Header("Authorization") authorization: String? = AppData.TOKEN
    ): Response<out T>
}

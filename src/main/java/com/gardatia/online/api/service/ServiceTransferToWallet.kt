/*
 * Declares the Retrofit POST that sends a wallet-transfer request as a JSON body to
 * Dashboard/TransferToWallet. The Authorization header defaults to AppData.TOKEN, which is read
 * again at every call.
 */
package com.gardatia.online.api.service

import com.gardatia.online.api.request_params_wrapper.ParamsTransferToWallet
import com.gardatia.online.api.response.Response
import com.gardatia.online.data.AppData
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface ServiceTransferToWallet
{
    @POST("Dashboard/TransferToWallet")
    @Headers("Content-Type: application/json", "Accept: application/json")
    suspend fun <T> transferToWallet(
            @Body paramsTransferToWallet: ParamsTransferToWallet?,
            @Header("Authorization") authorization: String = AppData.TOKEN
    ) : Response<T>?
}

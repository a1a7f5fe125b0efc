/*
 * Requests a transfer to the user's bank by posting ParamsTransferToBank as JSON to
 * Dashboard/TransferToBank.
 */
package com.gardatia.online.api.service

import com.gardatia.online.api.request_params_wrapper.ParamsTransferToBank
import com.gardatia.online.api.response.Response
import com.gardatia.online.data.AppData
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

@JvmSuppressWildcards
interface ServiceTransferToBank {
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    /**
     * Retrofit throws on a null body, so a null paramsTransferToBank never reaches the server. A
     * null token only omits the Authorization header.
     */
    @POST("Dashboard/TransferToBank")
    suspend fun <T> transferToBank(
        @Body paramsTransferToBank: ParamsTransferToBank?,
        @Header("Authorization") authorization: String? = AppData.TOKEN
    ): Response<out T>
}

/*
 * Declares the Retrofit POST that sends a non-null ParamsValidateLoginSession as JSON to
 * Dashboard/ValidateLoginSession. SessionHelper passes this service into HelperAccount and later
 * reads isSuccess on the Response to decide whether the session stays.
 */
package com.gardatia.online.api.service

import com.gardatia.online.api.request_params_wrapper.ParamsValidateLoginSession
import com.gardatia.online.api.response.Response
import com.gardatia.online.data.AppData
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface ServiceValidateLoginSession
{
    @POST("Dashboard/ValidateLoginSession")
    @Headers("Content-Type: application/json", "Accept: application/json")
    suspend fun <T> validateLoginSession(
            @Body paramsValidateLoginSession: ParamsValidateLoginSession,
            @Header("Authorization") authorization: String = AppData.TOKEN
    ) : Response<T>?
}

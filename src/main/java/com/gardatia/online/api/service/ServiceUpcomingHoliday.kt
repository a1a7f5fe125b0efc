/*
 * Declares a Retrofit GET to Dashboard/GetUpcomingHoliday that takes no request parameters. Its
 * only per-call value is the Authorization header, which defaults to the current AppData.TOKEN.
 */
package com.gardatia.online.api.service

import com.gardatia.online.api.response.Response
import com.gardatia.online.data.AppData
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers

interface ServiceUpcomingHoliday
{
    @GET("Dashboard/GetUpcomingHoliday")
    @Headers("Content-Type: application/json", "Accept: application/json")
    suspend fun <T> getUpcomingHoliday(
            @Header("Authorization") authorization: String = AppData.TOKEN
    ) : Response<T>?

}

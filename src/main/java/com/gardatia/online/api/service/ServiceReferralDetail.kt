/*
 * Pages through referral details for a user with a Retrofit GET, sending the search text and
 * paging values as query keys.
 */
package com.gardatia.online.api.service

import com.gardatia.online.api.response.Response
import com.gardatia.online.data.AppData
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Query

@JvmSuppressWildcards
interface ServiceReferralDetail {
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    /**
     * Keys go out in parameter order and a null search is left out, e.g. (7, null, 10, 2, 15)
     * gives ?UserID=7&Limit=10&PageNo=2&ReferralUserId=15.
     */
    @GET("Dashboard/GetReferralDetails")
    suspend fun <T> getReferralDetail(
        @Query("UserID") userId: Int,
        @Query("Search") search: String?,
        @Query("Limit") limit: Int,
        @Query("PageNo") pageNo: Int,
        @Query("ReferralUserId") referralUserId: Int,
        @Header("Authorization") authorization: String? = AppData.TOKEN
    ): Response<out T>
}

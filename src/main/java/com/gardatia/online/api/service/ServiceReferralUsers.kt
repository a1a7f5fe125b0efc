/*
 * Lists a user's referral users page by page through a Retrofit GET to Dashboard/GetReferralUser.
 */
package com.gardatia.online.api.service

import com.gardatia.online.api.response.Response
import com.gardatia.online.data.AppData
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Query

@JvmSuppressWildcards
interface ServiceReferralUsers {
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    /**
     * Uses the same paging keys as ServiceReferralDetail without ReferralUserId, e.g. (7, "abc",
     * 20, 1) gives ?UserID=7&Search=abc&Limit=20&PageNo=1.
     */
    @GET("Dashboard/GetReferralUser")
    suspend fun <T> getReferralUsers(
        @Query("UserID") userId: Int,
        @Query("Search") search: String?,
        @Query("Limit") limit: Int,
        @Query("PageNo") pageNo: Int,
        @Header("Authorization") authorization: String? = AppData.TOKEN
    ): Response<out T>
}

/*
 * Forwards the withdraw-details lookup for a user id to HelperWithdraw, which passes it straight
 * to its service.
 */
package com.gardatia.online.api.repository

import com.gardatia.online.api.helper.HelperWithdraw
import com.gardatia.online.api.response.Response

class RepositoryWithdraw(private val helperWithdraw: HelperWithdraw) {

    suspend fun <T> getWithdrawDetails(userId: Int): Response<out T>? {
        return helperWithdraw.getWithdrawDetails<T>(userId)
    }
}

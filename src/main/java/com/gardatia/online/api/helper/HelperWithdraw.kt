/*
 * Forwards the withdraw-details lookup for a user id to its required service and returns that
 * response unchanged.
 */
package com.gardatia.online.api.helper

import com.gardatia.online.api.response.Response
import com.gardatia.online.api.service.ServiceWithdrawDetails

class HelperWithdraw(private val serviceWithdrawDetails: ServiceWithdrawDetails) {

    suspend fun <T> getWithdrawDetails(userId: Int): Response<out T>? {
        return serviceWithdrawDetails.getWithdrawDetails(userId)
    }
}

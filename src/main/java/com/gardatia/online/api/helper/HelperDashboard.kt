/*
 * Gathers dashboard calls behind one object: each method forwards its arguments to one optional
 * service and returns that service's response as is. Every service defaults to null and is reached
 * through a safe call. A helper built with only some services therefore answers the other methods
 * with null instead of throwing. A null result can thus mean either that the matching service was
 * not supplied or that the service itself returned null.
 */
package com.gardatia.online.api.helper

import com.gardatia.online.api.request_params_wrapper.ParamsReview
import com.gardatia.online.api.request_params_wrapper.ParamsTransferToBank
import com.gardatia.online.api.request_params_wrapper.ParamsTransferToWallet
import com.gardatia.online.api.response.Response
import com.gardatia.online.api.service.ServiceReferralDetail
import com.gardatia.online.api.service.ServiceReferralUsers
import com.gardatia.online.api.service.ServiceReview
import com.gardatia.online.api.service.ServiceTransferToBank
import com.gardatia.online.api.service.ServiceTransferToWallet
import com.gardatia.online.api.service.ServiceUpcomingHoliday
import com.gardatia.online.api.service.ServiceWalletDetails

/**
 * Every parameter is optional so a caller can build this with only the services it needs; for
 * example, HelperDashboard(serviceReview = x) makes only review call through, and the other six
 * methods return null.
 */
class HelperDashboard(private val serviceTransferToWallet: ServiceTransferToWallet? = null,
                      private val serviceTransferToBank: ServiceTransferToBank? = null,
                      private val serviceGetWalletDetails: ServiceWalletDetails? = null,
                      private val serviceUpcomingHoliday: ServiceUpcomingHoliday? = null,
                      private val serviceReferralUsers: ServiceReferralUsers? = null,
                      private val serviceReferralDetail: ServiceReferralDetail? = null,
                      private val serviceReview: ServiceReview? = null) {

    suspend fun <T> getWalletDetails(userId: Int): Response<T>? =
        serviceGetWalletDetails?.getWalletDetails(userId)

    suspend fun <T> transferToWallet(paramsTransferToWallet: ParamsTransferToWallet?): Response<T>? =
        serviceTransferToWallet?.transferToWallet(paramsTransferToWallet)

    suspend fun <T> transferToBank(paramsTransferToBank: ParamsTransferToBank?): Response<T>? =
        serviceTransferToBank?.transferToBank(paramsTransferToBank)

    suspend fun <T> getUpcomingHoliday(): Response<T>? = serviceUpcomingHoliday?.getUpcomingHoliday()

    /**
     * A null search is forwarded as is, and limit and pageNo are not range-checked here.
     */
    suspend fun <T> getReferralUsers(userId: Int, search: String?, limit: Int, pageNo: Int): Response<T>? =
        serviceReferralUsers?.getReferralUsers(userId, search, limit, pageNo)

    /**
     * The five arguments are passed positionally in the same order, so both signatures must change
     * together.
     */
    suspend fun <T> getReferralDetail(userId: Int, search: String?, limit: Int,
                                      pageNo: Int, referralUserId: Int): Response<T>? =
        serviceReferralDetail?.getReferralDetail(userId, search, limit, pageNo, referralUserId)

    suspend fun <T> review(paramsReview: ParamsReview?): Response<T>? =
        serviceReview?.review(paramsReview)
}

/*
 * Groups wallet, transfer, holiday, referral and review calls behind one HelperDashboard, passing
 * each argument and the caller's type argument straight through. The class keeps no state, so it
 * imposes no order on these calls.
 */
package com.gardatia.online.api.repository

import com.gardatia.online.api.helper.HelperDashboard
import com.gardatia.online.api.request_params_wrapper.ParamsReview
import com.gardatia.online.api.request_params_wrapper.ParamsTransferToBank
import com.gardatia.online.api.request_params_wrapper.ParamsTransferToWallet
import com.gardatia.online.api.response.Response

class RepositoryDashboard(private val helperDashboard: HelperDashboard) {

    suspend fun <T> getWalletDetails(userId: Int): Response<out T>? {
        return helperDashboard.getWalletDetails<T>(userId)
    }

    suspend fun <T> transferToWallet(paramsTransferToWallet: ParamsTransferToWallet): Response<out T>? {
        return helperDashboard.transferToWallet<T>(paramsTransferToWallet = paramsTransferToWallet)
    }

    suspend fun <T> transferToBank(paramsTransferToBank: ParamsTransferToBank): Response<out T>? {
        return helperDashboard.transferToBank<T>(paramsTransferToBank = paramsTransferToBank)
    }

    suspend fun <T> getUpcomingHoliday(): Response<out T>? {
        return helperDashboard.getUpcomingHoliday<T>()
    }

    /**
     * search may be null. limit and pageNo are passed as given, so page numbering and bounds are
     * whatever the helper and service expect.
     */
    suspend fun <T> getReferralUsers(userId: Int, search: String?, limit: Int, pageNo: Int): Response<out T>? {
        return helperDashboard.getReferralUsers<T>(userId, search, limit, pageNo)
    }

    /**
     * Takes the same paging arguments as getReferralUsers plus referralUserId, in the order the
     * helper takes them. All are positional, so swapping two Int arguments would still compile.
     */
    suspend fun <T> getReferralDetail(userId: Int, search: String?, limit: Int, pageNo: Int, referralUserId: Int): Response<out T>? {
        return helperDashboard.getReferralDetail<T>(userId, search, limit, pageNo, referralUserId)
    }

    suspend fun <T> review(paramsReview: ParamsReview): Response<out T>? {
        return helperDashboard.review<T>(paramsReview = paramsReview)
    }
}

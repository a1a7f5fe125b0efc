/*
 * Holds one referral wallet record with the user, two date fields and the amount.
 */
package com.gardatia.online.api.response

data class ReferralDetail(
    val userId: Int,
    val referralWalletDate: String,
    val referralWalletDateStr: String,
    val name: String,
    val userName: String,
    val referralAmount: Double
)

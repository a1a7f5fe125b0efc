/*
 * Holds one user's account, plan, bank, wallet and company contact details as an immutable value
 * with no logic of its own.
 */
package com.gardatia.online.api.response

/**
 * Generated equals, hashCode, copy and toString use every constructor property; only
 * userPendingAmount may be null, so every other field needs a value when built, and the amount
 * fields are kept as strings.
 */
data class DataUserDetail(
    val userId: Int,
    val loginLogId: Int,
    val userName: String,
    val franchiseId: Int,
    val agencyId: Int,
    val referralUserId: Int,
    val referalUserName: String,
    val name: String,
    val nominee: String,
    val email: String,
    val contactPerson: String,
    val mobileNo: String,
    val altMobileNo: String,
    val roi: Int,
    val userImageFile: String,
    val userImagePath: String,
    val address: String,
    val isactive: Boolean,
    val dateofBirth: String,
    val planId: Int,
    val jobStartDate: String,
    val expiryDate: String,
    val bankName: String,
    val ifscCode: String,
    val accountNo: String,
    val accountHolderName: String,
    val documentNumber: String,
    val documentPath: String,
    val userStatus: String,
    val planName: String,
    val referralUserName: String,
    val walletAmount: String,
    val referAmount: String,
    val deviceToken: String,
    val minWithdrawAmt: String,
    val maxWithdrawAmt: String,
    val cmp_Address: String,
    val cmp_TelephoneNo: String,
    val cmp_ContactNo: String,
    val cmp_Email: String,
    val userPendingAmount: String?
)

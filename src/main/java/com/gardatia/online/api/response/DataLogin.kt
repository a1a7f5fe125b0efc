/*
 * Holds one record of user account, plan, captcha, withdrawal-limit, company contact and
 * day-status values as read-only properties, with no behaviour of its own.
 */
package com.gardatia.online.api.response

/**
 * Being a data class, equality, hashCode, copy and toString are generated from every constructor
 * property; all of them are non-nullable, and dates such as jobStartDate and currentDate stay
 * unparsed Strings.
 */
data class DataLogin(
    val loginLogId: Int,
    val userId: Int,
    val franchiseId: Int,
    val referralUserId: Int,
    val referalUserName: String,
    val userType: String,
    val userTypeId: Int,
    val userName: String,
    val password: String,
    val name: String,
    val planId: Int,
    val planLogId: Int,
    val planName: String,
    val noOfCaptcha: Int,
    val captchaType: String,
    val captchaLength: Int,
    val minWithdrawAmt: Int,
    val maxWithdrawAmt: Int,
    val companyId: Int,
    val workStatus: Boolean,
    val withdrawStatus: Boolean,
    val jobStartDate: String,
    val expiryDate: String,
    val companyLogoPath: String,
    val favIconPath: String,
    val loginSideImagePath: String,
    val requiredLogout: Boolean,
    val cmp_Address: String,
    val cmp_TelephoneNo: String,
    val cmp_ContactNo: String,
    val cmp_Email: String,
    val todayIsHoliday: Boolean,
    val todayIsWeekend: Boolean,
    val currentDate: String,
    val isLoginLocked: Boolean,
    val loginLockedMessage: String,
    val documentNumber: String,
    val panCardNumber: String
)

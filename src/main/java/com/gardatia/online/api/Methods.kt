/*
 * Holds the relative endpoint paths of the server API as compile-time constants, which Kotlin
 * allows as annotation arguments. Retrofit resolves each path against the base URL set in
 * RetrofitBuilder. Because none of these paths starts with a slash, the base URL's own path prefix
 * is kept.
 */
package com.gardatia.online.api

class Methods {
    /**
     * Example: if the base URL ends in /api/, LOGIN resolves to /api/Login/UserLogin on that host.
     */
    companion object {
        const val LOGIN = "Login/UserLogin"
        const val ADD_SUPPORT = "Dashboard/AddSupport"
        const val BANK_DETAILS = "Dashboard/GetBankDetailsRequest"
        const val CHANGE_PASSWORD = "Dashboard/ChangePassword"
        const val COMPARE_DATE = "Dashboard/CompareDate"
        const val GET_CAPTCHA = "Dashboard/GetCaptcha"
        const val GET_CAPTCHA_DETAILS = "Dashboard/GetCaptchaDetails"
        const val GET_NOTIFICATION = "Dashboard/GetNotification"
        const val GET_USER_DATA = "Login/GetUserdetailsbyUserId"
        const val GET_WALLET_DETAILS = "Dashboard/GetWalletDetails"
        const val GET_WITHDRAW_DETAILS = "Dashboard/GetWithdrawDetails"
        const val INSERT_CAPTCHA_ENTRY = "Dashboard/InsertCaptchaEntry"
        const val IS_AGREEMENT_DOWNLOADED = "Dashboard/IsAgreementDownloaded"
        const val LOGOUT = "Dashboard/Logout"
        const val NEW_BANK_ADD = "Dashboard/AddBankDetail"
        const val REFERRAL_DETAIL = "Dashboard/GetReferralDetails"
        const val REFERRAL_USERS = "Dashboard/GetReferralUser"
        const val REVIEW = "Dashboard/InsertReview"
        const val SAVE_PROFILE = "Dashboard/SaveProfile"
        const val TODAY_WORK_HISTORY = "Dashboard/TodayWorkHistory"
        const val TRANSFER_TO_BANK = "Dashboard/TransferToBank"
        const val TRANSFER_TO_WALLET = "Dashboard/TransferToWallet"
        const val UPCOMING_HOLIDAY = "Dashboard/GetUpcomingHoliday"
        const val AUTHENTICATE_USER = "Dashboard/AuthenticateUser"
        const val UPDATE_BANK_ADD = "Dashboard/EditBankDetail"
        const val VALIDATE_LOGIN_SESSION = "Dashboard/ValidateLoginSession"
    }
}

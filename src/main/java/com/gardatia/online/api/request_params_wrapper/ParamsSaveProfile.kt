/*
 * Immutable data class carrying a user's profile and bank account fields; every field except the
 * integer user id is a non-null String.
 */
package com.gardatia.online.api.request_params_wrapper

/**
 * Account number and IFSC code are Strings, so their format is not checked here.
 */
data class ParamsSaveProfile(
    val UserId: Int,
    val Name: String,
    val Nominee: String,
    val Email: String,
    val MobileNo: String,
    val BankName: String,
    val IFSCCode: String,
    val AccountNo: String,
    val AccountHolderName: String
)

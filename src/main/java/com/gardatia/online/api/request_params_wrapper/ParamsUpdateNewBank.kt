/*
 * Immutable data class pairing a bank update request id and a user id with bank account fields.
 */
package com.gardatia.online.api.request_params_wrapper

/**
 * Every bank field is a non-null String, checked for neither emptiness nor format.
 */
data class ParamsUpdateNewBank(
    val BankUpdateRequestId: Int,
    val UserId: Int,
    val BankName: String,
    val IFSCCode: String,
    val AccountNo: String,
    val AccountHolderName: String
)

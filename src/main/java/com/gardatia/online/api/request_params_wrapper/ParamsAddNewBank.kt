/*
 * Immutable request values for adding a bank account: user id plus four account details as
 * strings.
 */
package com.gardatia.online.api.request_params_wrapper

data class ParamsAddNewBank(
    val UserId: Int,
    val BankName: String,
    val IFSCCode: String,
    val AccountNo: String,
    val AccountHolderName: String
)

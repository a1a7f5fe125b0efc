/*
 * Immutable data class holding a user id, a Double amount and a local date string.
 */
package com.gardatia.online.api.request_params_wrapper

data class ParamsTransferToBank(
    val UserID: Int,
    val Amount: Double,
    val dtLocalDate: String
)

/*
 * Immutable data class wrapping a single integer user id.
 */
package com.gardatia.online.api.request_params_wrapper

data class ParamsTransferToWallet(
    val UserID: Int
)

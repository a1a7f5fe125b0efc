/*
 * Holds a user id and the support message text as one immutable value.
 */
package com.gardatia.online.api.request_params_wrapper

data class ParamsAddSupport(
    val UserID: Int,
    val SupportMsg: String
)

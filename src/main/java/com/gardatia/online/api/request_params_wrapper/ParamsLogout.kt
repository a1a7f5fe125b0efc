/*
 * Logout parameters holding just the user's integer id, with no other fields.
 */
package com.gardatia.online.api.request_params_wrapper

data class ParamsLogout(
    val UserID: Int
)

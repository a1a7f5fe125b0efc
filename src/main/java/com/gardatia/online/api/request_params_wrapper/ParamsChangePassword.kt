/*
 * Immutable pair of a user id and the new password for a password change.
 */
package com.gardatia.online.api.request_params_wrapper

data class ParamsChangePassword(
    val UserID: Int,
    val NewPassword: String
)

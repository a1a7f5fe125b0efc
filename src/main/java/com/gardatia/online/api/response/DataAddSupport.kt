/*
 * Carries a status reply whose data field is a single Int.
 */
package com.gardatia.online.api.response

data class DataAddSupport(
    val isSuccess: Boolean,
    val statusCode: Int,
    val message: String,
    val data: Int,
    val token: String,
    val bearer_token: String
)

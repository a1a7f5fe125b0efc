/*
 * Carries the same status reply as DataAddSupport, without a data field.
 */
package com.gardatia.online.api.response

data class DataBankAdd(
    val isSuccess: Boolean,
    val statusCode: Int,
    val message: String,
    val token: String,
    val bearer_token: String
)

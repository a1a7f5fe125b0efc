/*
 * Wraps a response: a BankData array, success flag, message, status code and two token strings.
 */
package com.gardatia.online.api.response

data class DataEditBanckDetail(val bearer_token: String, val data: Array<BankData>, val isSuccess: Boolean,
                               val message: String, val statusCode: Int, val token: String,
                               ) {
}

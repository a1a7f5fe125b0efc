/*
 * Wraps a reply with status, message, tokens and a payload of type T. Because T is declared out, a
 * Response<Sub> can be used where a Response<Super> is expected.
 */
package com.gardatia.online.api.response

data class Response<out T>(
    val isSuccess: Boolean,
    val statusCode: Int,
    val message: String,
    val token: String,
    val bearer_token: String,
    val data: T

)

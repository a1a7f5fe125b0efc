/*
 * Immutable data class bundling a user id, a search string and integer limit and page number
 * values.
 */
package com.gardatia.online.api.request_params_wrapper

/**
 * The search field is a non-null String, so callers must supply a value, even if it is empty.
 */
data class ParamsReferralUsers(
    val userId: Int,
    val search: String,
    val limit: Int,
    val pageNo: Int
    )

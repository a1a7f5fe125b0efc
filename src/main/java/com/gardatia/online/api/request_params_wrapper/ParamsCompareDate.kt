/*
 * Wraps a single local date string as the only value for a date comparison.
 */
package com.gardatia.online.api.request_params_wrapper

data class ParamsCompareDate(
    val dtLocalDate: String
)

/*
 * Forwards a date-comparison params object to HelperCompareDate and returns its response
 * unchanged, with T inferred from the return type.
 */
package com.gardatia.online.api.repository

import com.gardatia.online.api.helper.HelperCompareDate
import com.gardatia.online.api.request_params_wrapper.ParamsCompareDate
import com.gardatia.online.api.response.Response

class RepositoryCompareDate(private val helperCompareDate: HelperCompareDate) {
    suspend fun <T> compareDate(paramsCompareDate: ParamsCompareDate): Response<out T>? {
        return helperCompareDate.compareDate(paramsCompareDate)
    }
}

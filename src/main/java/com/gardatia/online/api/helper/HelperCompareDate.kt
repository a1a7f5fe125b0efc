/*
 * Passes the nullable compare-date parameter object straight to the injected service and returns
 * its response unchanged, with the caller choosing T.
 */
package com.gardatia.online.api.helper

import com.gardatia.online.api.request_params_wrapper.ParamsCompareDate
import com.gardatia.online.api.response.Response
import com.gardatia.online.api.service.ServiceCompareDate

class HelperCompareDate(private val serviceCompareDate: ServiceCompareDate) {

    suspend fun <T> compareDate(paramsCompareDate: ParamsCompareDate?): Response<T>? =
        serviceCompareDate.compareDate(paramsCompareDate)
}

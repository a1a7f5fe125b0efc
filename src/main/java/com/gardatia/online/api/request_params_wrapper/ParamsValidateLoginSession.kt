/*
 * Immutable data class wrapping a single integer login log id.
 */
package com.gardatia.online.api.request_params_wrapper

data class ParamsValidateLoginSession(
    val LoginLogId: Int
    )

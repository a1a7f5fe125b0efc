/*
 * Login request values: user name, password, app version and device info, all plain strings.
 */
package com.gardatia.online.api.request_params_wrapper

data class ParamsLogin(
    val UserName: String,
    val Password: String,
    val AppVersion: String,
    val DeviceInfo: String
)

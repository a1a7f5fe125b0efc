/*
 * Holds one history row that compares the system captcha with the entered one and carries a
 * validity flag.
 */
package com.gardatia.online.api.response

data class DataWorkHistory(
    val sno: Int,
    val rowNum: Int,
    val systemCaptcha: String,
    val enteredCaptcha: String,
    val isValid: Boolean,
    val createdBy: Int,
    val total: Int
)

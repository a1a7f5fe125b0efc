/*
 * Holds one captcha record: the system-generated and entered text, a validity flag, right and
 * wrong counts, and a mobile-entry flag.
 */
package com.gardatia.online.api.response

data class DataCaptchaDetail(
    val planId: Int,
    val planLogId: Int,
    val noOfCaptcha: Int,
    val captchaType: String,
    val captchaLength: Int,
    val systemCaptcha: String,
    val enteredCaptcha: String,
    val isValid: Boolean,
    val createdBy: String,
    val rightCaptcha:Int,
    val wrongCaptcha: Int,
    val isMobileEntry: Boolean,
    val currentDate: String,
){}

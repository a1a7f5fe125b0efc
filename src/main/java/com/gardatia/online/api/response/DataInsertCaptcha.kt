package com.gardatia.online.api.response

/*
A captcha model for insert captcha

captchaLength: this is the captcha length
isValid: is the captcha is valid or not
isMobileEntry: this is mobile or not Captcha
 */
data class DataInsertCaptcha(
    val planId: Int,
    val planLogId: Int,
    val noOfCaptcha: Int,
    val captchaType: String,
    val captchaLength: Int,
    val systemCaptcha: String,
    val enteredCaptcha: String,
    val isValid: Boolean,
    val createdBy: Int,
    val rightCaptcha: Int,
    val wrongCaptcha: Int,
    val isMobileEntry: Boolean
)

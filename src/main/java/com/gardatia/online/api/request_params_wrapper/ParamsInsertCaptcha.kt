/*
 * Records one captcha attempt: plan and log ids, system and entered text, validity, creator, two
 * date strings, and total, right and wrong counts.
 */
package com.gardatia.online.api.request_params_wrapper

data class ParamsInsertCaptcha(
    val PlanId: Int,
    val PlanLogId: Int,
    val SystemCaptcha: String,
    val EnteredCaptcha: String,
    val IsValid: Boolean,
    val CreatedBy: Int,
    val dtLocalDate: String,
    val ActualEntryDate: String,
    val NoOfCaptcha: Int,
    val RightCaptcha: Int,
    val WrongCaptcha: Int
)

/*
 * Holds a captcha string and the current date, both kept as text.
 */
package com.gardatia.online.api.response

data class DataCaptcha(val systemCaptcha:String,val currentDate:String)

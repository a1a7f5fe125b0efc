/*
 * Holds one holiday record; only fromDate, toDate and isOneDay are var and can change later.
 */
package com.gardatia.online.api.response

data class DataHoliday(
        val userId: Int,
        val holidayId: Int,
        val description: String,
        var fromDate: String,
        var toDate: String,
        val createdDate: String,
        val total: String,
        var isOneDay: Boolean,


    ) {
}

/*
 * Pairs a total count with a list of referral detail rows.
 */
package com.gardatia.online.api.response

data class DataReferralDetail(val total: Int, val rows: List<ReferralDetail>)

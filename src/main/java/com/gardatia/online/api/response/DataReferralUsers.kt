/*
 * Pairs a total count with referral user rows.
 */
package com.gardatia.online.api.response

data class DataReferralUsers(
	val total: Int,
	val rows: MutableList<ReferralUser> = ArrayList()
)

/*
 * Describes one wallet withdrawal entry, with the same fields as DataWalletDetails plus a date
 * string and a transferred amount.
 */
package com.gardatia.online.api.response

data class DataWithdrawDetails(
	val walletId: Int,
	val userId: Int,
	var walletDate: String,
	val walletDateStr: String,
	val amount: String,
	val transferredAmount: String,
	val walletStatusId: Int,
	val isManual: Boolean,
	val isDeleted: Boolean,
	val createdBy: Int,
	val description: String,
	val total: Int,
)

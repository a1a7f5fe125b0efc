/*
 * Describes one wallet entry: owner, date, amount as text, status id, manual and deleted flags,
 * and description.
 */
package com.gardatia.online.api.response

data class DataWalletDetails(
	val walletId: Int,
	val userId: Int,
	var walletDate: String,
	val amount: String,
	val walletStatusId: Int,
	val isManual: Boolean,
	val isDeleted: Boolean,
	val createdBy: Int,
	val description: String,
	val total: Int,
)

/*
 * Holds one bank account record: holder, account, bank, IFSC, PAN and document details.
 */
package com.gardatia.online.api.response

/**
 * Ids, the verified flag and the total are all Double, not Int.
 */
data class BankData(
    val accountHolderName: String,
    val accountNo: String,
    val bankName: String,
    val bankUpdateRequestId: Double,
    val documentNumber: String,
    val ifscCode: String,
    val isVerified: Double,
    val panCardNumber: String,
    val strCreatedDate: String,
    val total: Double,
    val userId: Double,
    val userName: String
)

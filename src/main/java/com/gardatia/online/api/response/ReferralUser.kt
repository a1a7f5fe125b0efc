/*
 * Holds one referral user record; because it implements Serializable, it can go through Java
 * serialization.
 */
package com.gardatia.online.api.response

import java.io.Serializable

data class ReferralUser(
    val userId: Int,
    val referralWalletDate: String,
    val name: String,
    val userName: String,
    val referralAmount: Double
):Serializable

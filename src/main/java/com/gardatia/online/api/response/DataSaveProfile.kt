/*
 * Holds a save outcome: a success flag, status code and message.
 */
package com.gardatia.online.api.response

data class DataSaveProfile(
	val isSuccess: Boolean,
	val statusCode: Int,
	val message: String
)

/*
 * Carries a user's notification text with start and end dates, both as strings.
 */
package com.gardatia.online.api.response

import java.io.Serializable

data class DataNotification(
	val userId: Int,
	val notificationMsg: String,
	var startDate: String,
	var endDate: String,
	) : Serializable

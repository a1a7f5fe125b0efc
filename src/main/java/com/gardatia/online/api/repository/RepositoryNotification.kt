/*
 * Fetches a user's notifications through HelperNotification, passing the user id and the
 * isTodayNotification flag by name and returning the helper's response as is.
 */
package com.gardatia.online.api.repository

import com.gardatia.online.api.helper.HelperNotification
import com.gardatia.online.api.response.Response

class RepositoryNotification(private val helperNotification: HelperNotification) {

    suspend fun <T> getNotifications(userId: Int, isTodayNotification: Boolean): Response<out T>? {
        return helperNotification.getNotifications(userId = userId, isTodayNotification = isTodayNotification)
    }
}

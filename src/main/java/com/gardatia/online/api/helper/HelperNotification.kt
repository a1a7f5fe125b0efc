/*
 * Forwards the user id and the isTodayNotification flag to the injected service and returns its
 * response unchanged.
 */
package com.gardatia.online.api.helper

import com.gardatia.online.api.response.Response
import com.gardatia.online.api.service.ServiceNotification

class HelperNotification(private val serviceNotification: ServiceNotification) {

    suspend fun <T> getNotifications(userId: Int, isTodayNotification: Boolean): Response<T>? =
        serviceNotification.getNotifications(userId, isTodayNotification)
}

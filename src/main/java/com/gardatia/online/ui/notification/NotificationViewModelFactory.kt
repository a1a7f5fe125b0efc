/*
 * Builds NotificationViewModel for a ViewModelProvider; unlike the account-based factories, it
 * wraps a HelperNotification in a RepositoryNotification.
 */
package com.gardatia.online.ui.notification

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.gardatia.online.api.helper.HelperNotification
import com.gardatia.online.api.repository.RepositoryNotification

class NotificationViewModelFactory(
    private val helperNotification: HelperNotification
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any requested class that cannot hold a NotificationViewModel falls through to the
        // IllegalArgumentException below.
        if (modelClass.isAssignableFrom(NotificationViewModel::class.java)) {
            return NotificationViewModel(RepositoryNotification(helperNotification)) as T
        }
        throw IllegalArgumentException("Unknown class name")
    }
}

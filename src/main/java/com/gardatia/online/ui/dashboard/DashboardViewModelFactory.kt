/*
 * Supplies DashboardViewModel to ViewModelProvider, wrapping each of the three helpers in a new
 * repository every time a view model is created.
 */
package com.gardatia.online.ui.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.gardatia.online.api.helper.HelperAccount
import com.gardatia.online.api.helper.HelperDashboard
import com.gardatia.online.api.helper.HelperNotification
import com.gardatia.online.api.repository.RepositoryAccount
import com.gardatia.online.api.repository.RepositoryDashboard
import com.gardatia.online.api.repository.RepositoryNotification

class DashboardViewModelFactory(
    private val helperAccount: HelperAccount,
    private val helperDashboard: HelperDashboard,
    private val helperNotification: HelperNotification
): ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        when {
            // isAssignableFrom also matches a request for a supertype such as ViewModel itself;
            // any unrelated class reaches the exception below.
            modelClass.isAssignableFrom(DashboardViewModel::class.java) -> {
                // This cast to T is unchecked, but it holds because the branch only runs after the
                // class check above.
                return DashboardViewModel(
                    RepositoryAccount(helperAccount),
                    RepositoryDashboard(helperDashboard),
                    RepositoryNotification(helperNotification)
                ) as T
            }
            else -> {
                throw IllegalArgumentException("Unknown class name")
            }
        }
    }
}

/*
 * Builds UpcomingHolidayViewModel for a ViewModelProvider on a RepositoryDashboard made from the
 * HelperDashboard it receives.
 */
package com.gardatia.online.ui.upcoming_holiday

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.gardatia.online.api.helper.HelperDashboard
import com.gardatia.online.api.repository.RepositoryDashboard

class UpcomingHolidayViewModelFactory(
    private val helperDashboard: HelperDashboard
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Only a class that can hold an UpcomingHolidayViewModel passes; every other request
        // throws.
        if (modelClass.isAssignableFrom(UpcomingHolidayViewModel::class.java)) {
            return UpcomingHolidayViewModel(RepositoryDashboard(helperDashboard)) as T
        }
        throw IllegalArgumentException("Unknown class name")
    }
}

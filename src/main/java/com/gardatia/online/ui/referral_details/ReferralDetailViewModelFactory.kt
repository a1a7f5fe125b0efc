/*
 * Creates ReferralDetailViewModel for a ViewModelProvider over a RepositoryDashboard that wraps
 * the HelperDashboard given to the factory.
 */
package com.gardatia.online.ui.referral_details

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.gardatia.online.api.helper.HelperDashboard
import com.gardatia.online.api.repository.RepositoryDashboard

class ReferralDetailViewModelFactory(
    private val helperDashboard: HelperDashboard
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Requests for any other ViewModel type skip this branch and end in
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(ReferralDetailViewModel::class.java)) {
            return ReferralDetailViewModel(RepositoryDashboard(helperDashboard)) as T
        }
        throw IllegalArgumentException("Unknown class name")
    }
}

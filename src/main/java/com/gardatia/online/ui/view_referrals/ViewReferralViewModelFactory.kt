/*
 * Supplies ViewReferralViewModel to a ViewModelProvider and builds its RepositoryDashboard from
 * the factory's HelperDashboard.
 */
package com.gardatia.online.ui.view_referrals

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.gardatia.online.api.helper.HelperDashboard
import com.gardatia.online.api.repository.RepositoryDashboard

class ViewReferralViewModelFactory(
    private val helperDashboard: HelperDashboard
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The ViewModel base class also satisfies this check; any other type leads to
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(ViewReferralViewModel::class.java)) {
            return ViewReferralViewModel(RepositoryDashboard(helperDashboard)) as T
        }
        throw IllegalArgumentException("Unknown class name")
    }
}

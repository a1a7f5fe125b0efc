/*
 * Creates WalletDetailsViewModel for a ViewModelProvider, backed by a RepositoryDashboard wrapping
 * the given HelperDashboard.
 */
package com.gardatia.online.ui.wallet_details

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.gardatia.online.api.helper.HelperDashboard
import com.gardatia.online.api.repository.RepositoryDashboard

class WalletDetailsViewModelFactory(
    private val helperDashboard: HelperDashboard
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Requests for any class other than this ViewModel or a supertype of it end in the
        // exception below.
        if (modelClass.isAssignableFrom(WalletDetailsViewModel::class.java)) {
            return WalletDetailsViewModel(RepositoryDashboard(helperDashboard)) as T
        }
        throw IllegalArgumentException("Unknown class name")
    }
}

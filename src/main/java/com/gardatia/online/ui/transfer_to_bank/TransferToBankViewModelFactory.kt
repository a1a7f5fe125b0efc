/*
 * Creates TransferToBankViewModel, wrapping HelperAccount in a RepositoryAccount and
 * HelperDashboard in a RepositoryDashboard, because the ViewModel calls both.
 */
package com.gardatia.online.ui.transfer_to_bank

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.gardatia.online.api.helper.HelperAccount
import com.gardatia.online.api.helper.HelperDashboard
import com.gardatia.online.api.repository.RepositoryAccount
import com.gardatia.online.api.repository.RepositoryDashboard

class TransferToBankViewModelFactory(
    private val helperAccount: HelperAccount,
    private val helperDashboard: HelperDashboard
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(TransferToBankViewModel::class.java)) {
            // The account repository goes first and the dashboard repository second, as the
            // constructor expects.
            return TransferToBankViewModel(RepositoryAccount(helperAccount), RepositoryDashboard(helperDashboard)) as T
        }
        throw IllegalArgumentException("Unknown class name")
    }
}

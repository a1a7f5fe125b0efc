/*
 * Creates ChangeBankDetailsActivityViewModel for a ViewModelProvider; the HelperAccount is its
 * only input and reaches the ViewModel through a new RepositoryAccount.
 */
package com.gardatia.online.ui.change_bank_details

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.gardatia.online.api.helper.HelperAccount
import com.gardatia.online.api.repository.RepositoryAccount

class ChangeBankDetailsActivityViewModelFactory(
    private val helperAccount: HelperAccount
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ChangeBankDetailsActivityViewModel::class.java)) {
            // The unchecked cast to T holds because the check above confirmed that the requested
            // class can hold this ViewModel.
            return ChangeBankDetailsActivityViewModel(RepositoryAccount(helperAccount)) as T
        }
        throw IllegalArgumentException("Unknown class name")
    }
}

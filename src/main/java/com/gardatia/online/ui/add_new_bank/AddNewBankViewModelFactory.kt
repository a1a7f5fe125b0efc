/*
 * Builds AddNewBankViewModel for a ViewModelProvider, each time over a new RepositoryAccount that
 * wraps the HelperAccount passed in.
 */
package com.gardatia.online.ui.add_new_bank

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.gardatia.online.api.helper.HelperAccount
import com.gardatia.online.api.repository.RepositoryAccount

class AddNewBankViewModelFactory(
    private val helperAccount: HelperAccount
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Only AddNewBankViewModel or a supertype of it passes this check; asking for an unrelated
        // ViewModel class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(AddNewBankViewModel::class.java)) {
            return AddNewBankViewModel(RepositoryAccount(helperAccount)) as T
        }
        throw IllegalArgumentException("Unknown class name")
    }
}

/*
 * Gives a ViewModelProvider the SupportViewModel and builds its RepositoryAccount from the
 * HelperAccount handed to the factory.
 */
package com.gardatia.online.ui.support

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.gardatia.online.api.helper.HelperAccount
import com.gardatia.online.api.repository.RepositoryAccount

class SupportViewModelFactory(
    private val helperAccount: HelperAccount
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Because of the isAssignableFrom check, the cast to T cannot hand back the wrong type;
        // mismatches throw instead.
        if (modelClass.isAssignableFrom(SupportViewModel::class.java)) {
            return SupportViewModel(RepositoryAccount(helperAccount)) as T
        }
        throw IllegalArgumentException("Unknown class name")
    }
}

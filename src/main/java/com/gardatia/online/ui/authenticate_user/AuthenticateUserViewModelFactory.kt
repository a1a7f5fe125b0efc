/*
 * Lets a ViewModelProvider create AuthenticateUserViewModel and gives it a RepositoryAccount built
 * around the factory's HelperAccount.
 */
package com.gardatia.online.ui.authenticate_user

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.gardatia.online.api.helper.HelperAccount
import com.gardatia.online.api.repository.RepositoryAccount

class AuthenticateUserViewModelFactory(
    private val helperAccount: HelperAccount
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(AuthenticateUserViewModel::class.java)) {
            // The provider calls create only when its owner holds no instance yet, so a new
            // repository is made once per retained ViewModel.
            return AuthenticateUserViewModel(RepositoryAccount(helperAccount)) as T
        }
        throw IllegalArgumentException("Unknown class name")
    }
}

/*
 * Creates LoginViewModel for a ViewModelProvider, and each instance gets its own RepositoryAccount
 * around the factory's HelperAccount.
 */
package com.gardatia.online.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.gardatia.online.api.helper.HelperAccount
import com.gardatia.online.api.repository.RepositoryAccount

class LoginViewModelFactory(
    private val helperAccount: HelperAccount
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A request for the ViewModel base class also passes isAssignableFrom and yields a
        // LoginViewModel.
        if (modelClass.isAssignableFrom(LoginViewModel::class.java)) {
            return LoginViewModel(RepositoryAccount(helperAccount)) as T
        }
        throw IllegalArgumentException("Unknown class name")
    }
}

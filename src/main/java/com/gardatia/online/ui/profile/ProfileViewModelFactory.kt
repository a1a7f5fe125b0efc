/*
 * Supplies ProfileViewModel, whose saveProfile and getUserData calls go through the
 * RepositoryAccount built here from the given HelperAccount.
 */
package com.gardatia.online.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.gardatia.online.api.helper.HelperAccount
import com.gardatia.online.api.repository.RepositoryAccount

class ProfileViewModelFactory(
    private val helperAccount: HelperAccount
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Only this one ViewModel type, or a supertype of it, is served; all others throw.
        if (modelClass.isAssignableFrom(ProfileViewModel::class.java)) {
            return ProfileViewModel(RepositoryAccount(helperAccount)) as T
        }
        throw IllegalArgumentException("Unknown class name")
    }
}

/*
 * Gives a ViewModelProvider the ChangePasswordViewModel, built on a RepositoryAccount that wraps
 * the helper supplied to the factory.
 */
package com.gardatia.online.ui.change_password

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.gardatia.online.api.helper.HelperAccount
import com.gardatia.online.api.repository.RepositoryAccount

class ChangePasswordViewModelFactory(
    private val helper: HelperAccount
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A request for any class this ViewModel cannot be assigned to ends in
        // IllegalArgumentException, with the same message the other factories use.
        if (modelClass.isAssignableFrom(ChangePasswordViewModel::class.java)) {
            return ChangePasswordViewModel(RepositoryAccount(helper)) as T
        }
        throw IllegalArgumentException("Unknown class name")
    }
}

/*
 * Supplies SessionHelperViewModel to a ViewModelProvider and wraps the given HelperAccount in a
 * new RepositoryAccount for each instance it builds.
 */
package com.gardatia.online.api.session_helper

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.gardatia.online.api.helper.HelperAccount
import com.gardatia.online.api.repository.RepositoryAccount

class SessionHelperViewModelFactory(private val helperAccount: HelperAccount) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also holds when the ViewModel base class itself is requested, so that
        // request gets a SessionHelperViewModel too; any other class falls through to the
        // exception.
        if (modelClass.isAssignableFrom(SessionHelperViewModel::class.java)) {
            return SessionHelperViewModel(RepositoryAccount(helperAccount)) as T
        }
        throw IllegalArgumentException("Unknown class name")
    }
}

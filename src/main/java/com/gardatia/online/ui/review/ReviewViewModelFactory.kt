/*
 * Hands ReviewViewModel to a ViewModelProvider, backed by a new RepositoryDashboard built from the
 * factory's HelperDashboard.
 */
package com.gardatia.online.ui.review

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.gardatia.online.api.helper.HelperDashboard
import com.gardatia.online.api.repository.RepositoryDashboard

class ReviewViewModelFactory(
    private val helperDashboard: HelperDashboard
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The branch also matches the ViewModel base class; an unrelated class leads to the
        // exception below.
        if (modelClass.isAssignableFrom(ReviewViewModel::class.java)) {
            return ReviewViewModel(RepositoryDashboard(helperDashboard)) as T
        }
        throw IllegalArgumentException("Unknown class name")
    }
}

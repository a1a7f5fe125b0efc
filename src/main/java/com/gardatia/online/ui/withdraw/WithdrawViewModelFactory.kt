/*
 * Gives a ViewModelProvider the WithdrawViewModel, built on a RepositoryWithdraw that wraps the
 * HelperWithdraw passed in.
 */
package com.gardatia.online.ui.withdraw

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.gardatia.online.api.helper.HelperWithdraw
import com.gardatia.online.api.repository.RepositoryWithdraw

class WithdrawViewModelFactory(
    private val helperWithdraw: HelperWithdraw
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This is the only branch; every other requested class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(WithdrawViewModel::class.java)) {
            return WithdrawViewModel(RepositoryWithdraw(helperWithdraw)) as T
        }
        throw IllegalArgumentException("Unknown class name")
    }
}

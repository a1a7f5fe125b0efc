/*
 * Builds TodayWorkViewModel for a ViewModelProvider from two helpers, one for each repository the
 * ViewModel needs. WorkHistoryActivity creates this factory as well, to reuse the ViewModel's
 * work-history call.
 */
package com.gardatia.online.ui.today_work

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.gardatia.online.api.helper.HelperAccount
import com.gardatia.online.api.helper.HelperTodayWork
import com.gardatia.online.api.repository.RepositoryAccount
import com.gardatia.online.api.repository.RepositoryCaptcha

class TodayWorkViewModelFactory(
    private val helperTodayWork: HelperTodayWork,
    private val helperAccount: HelperAccount
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(TodayWorkViewModel::class.java)) {
            // The argument order matches the constructor: the captcha repository, built from
            // HelperTodayWork, comes first and the account repository second.
            return TodayWorkViewModel(RepositoryCaptcha(helperTodayWork), RepositoryAccount(helperAccount)) as T
        }
        throw IllegalArgumentException("Unknown class name")
    }
}

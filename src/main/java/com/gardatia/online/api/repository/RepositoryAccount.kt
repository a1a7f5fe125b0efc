/*
 * Gives the account layer one entry point for login, bank, profile, password, support and session
 * calls by delegating each suspend method to a single HelperAccount. No method adds logic of its
 * own: arguments pass through unchanged and the helper's Response<out T>? comes back as is, so any
 * null result or thrown error comes from the helper. The caller chooses the type argument T, which
 * is handed to the helper either explicitly or by inference.
 */
package com.gardatia.online.api.repository

import com.gardatia.online.api.helper.HelperAccount
import com.gardatia.online.api.request_params_wrapper.ParamsAddNewBank
import com.gardatia.online.api.request_params_wrapper.ParamsAddSupport
import com.gardatia.online.api.request_params_wrapper.ParamsAuthenticateUser
import com.gardatia.online.api.request_params_wrapper.ParamsChangePassword
import com.gardatia.online.api.request_params_wrapper.ParamsLogin
import com.gardatia.online.api.request_params_wrapper.ParamsLogout
import com.gardatia.online.api.request_params_wrapper.ParamsSaveProfile
import com.gardatia.online.api.request_params_wrapper.ParamsUpdateNewBank
import com.gardatia.online.api.request_params_wrapper.ParamsValidateLoginSession
import com.gardatia.online.api.response.Response

class RepositoryAccount(private val helperAccount: HelperAccount) {

    /**
     * Login forwards the params object as given, and no credentials are inspected or stored here.
     */
    suspend fun <T> login(paramsLogin: ParamsLogin): Response<out T>? {
        return helperAccount.login<T>(paramsLogin = paramsLogin)
    }

    suspend fun <T> addNewBank(paramsAddNewBank: ParamsAddNewBank): Response<out T>? {
        return helperAccount.addNewBank<T>(paramsAddNewBank = paramsAddNewBank)
    }

    suspend fun <T> updateBank(paramsUpdateBank: ParamsUpdateNewBank): Response<out T>? {
        return helperAccount.updateBank<T>(paramsUpdateBank)
    }

    /**
     * There is no explicit type argument here, so Kotlin infers the helper's T from this method's
     * declared return type. This gives the same result as the explicit form used elsewhere.
     */
    suspend fun <T> getUserData(userId: Int): Response<out T>? {
        return helperAccount.getUserData(userId = userId)
    }

    suspend fun <T> getIsAgreementDownloaded(userId: Int): Response<out T>? {
        return helperAccount.getIsAgreementDownloaded(userId = userId)
    }

    suspend fun <T> bankDetailUser(userId: Int): Response<out T>? {
        return helperAccount.bankDetailUser(userId = userId)
    }

    suspend fun <T> saveProfile(paramsSaveProfile: ParamsSaveProfile): Response<out T>? {
        return helperAccount.saveProfile(paramsSaveProfile = paramsSaveProfile)
    }

    suspend fun <T> changePassword(paramsChangePassword: ParamsChangePassword): Response<out T>? {
        return helperAccount.changePassword<T>(paramsChangePassword = paramsChangePassword)
    }

    suspend fun <T> logout(paramsLogout: ParamsLogout): Response<out T>? {
        return helperAccount.logout<T>(paramsLogout = paramsLogout)
    }

    suspend fun <T> addSupport(paramsAddSupport: ParamsAddSupport): Response<out T>? {
        return helperAccount.addSupport<T>(paramsAddSupport = paramsAddSupport)
    }

    /**
     * This layer checks nothing about the session, and the params object reaches the helper
     * untouched.
     */
    suspend fun <T> validateLoginSession(paramsValidateLoginSession: ParamsValidateLoginSession): Response<out T>? {
        return helperAccount.validateLoginSession<T>(paramsValidateLoginSession = paramsValidateLoginSession)
    }

    suspend fun <T> authenticateUser(paramsAuthenticateUser: ParamsAuthenticateUser): Response<out T>? {
        return helperAccount.authenticateUser<T>(paramsAuthenticateUser = paramsAuthenticateUser)
    }
}

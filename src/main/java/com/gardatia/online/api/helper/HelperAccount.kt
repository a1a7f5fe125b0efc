/*
 * Routes account, profile, bank, support and session requests from callers to service objects
 * supplied at construction, returning whatever `Response` each service gives back. Each method
 * makes exactly one call on one service through a safe call, so no result is transformed and the
 * class holds no state of its own. Callers pick the type argument `T` and must handle a null
 * result.
 */
package com.gardatia.online.api.helper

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
import com.gardatia.online.api.service.ServiceAddNewBank
import com.gardatia.online.api.service.ServiceAddSupport
import com.gardatia.online.api.service.ServiceAuthenticateUser
import com.gardatia.online.api.service.ServiceBankData
import com.gardatia.online.api.service.ServiceChangePassword
import com.gardatia.online.api.service.ServiceGetUserData
import com.gardatia.online.api.service.ServiceIsAgreementDownloaded
import com.gardatia.online.api.service.ServiceLogin
import com.gardatia.online.api.service.ServiceLogout
import com.gardatia.online.api.service.ServiceProfile
import com.gardatia.online.api.service.ServiceValidateLoginSession

/**
 * Every service defaults to null, so a caller can pass only the services it uses; methods whose
 * service was left out return null instead of throwing.
 */
class HelperAccount(
    private val serviceLogin: ServiceLogin? = null,
    private val serviceGetUserData: ServiceGetUserData? = null,
    private val serviceProfile: ServiceProfile? = null,
    private val serviceChangePassword: ServiceChangePassword? = null,
    private val serviceLogout: ServiceLogout? = null,
    private val serviceAddSupport: ServiceAddSupport? = null,
    private val serviceValidateLoginSession: ServiceValidateLoginSession? = null,
    private val serviceAuthenticateUser: ServiceAuthenticateUser? = null,
    private val serviceBankData: ServiceBankData? = null,
    private val serviceAddNewBank: ServiceAddNewBank? = null,
    private val serviceIsAgreementDownloaded: ServiceIsAgreementDownloaded? = null
) {
    /**
     * Null here means no `ServiceLogin` was supplied, not a failed login; a failure would arrive
     * inside the `Response`.
     */
    suspend fun <T> login(paramsLogin: ParamsLogin): Response<T>? {
        return serviceLogin?.login(paramsLogin)
    }
    /**
     * Adding and updating banks share the same `serviceAddNewBank` instance, so leaving it out
     * disables both methods.
     */
    suspend fun <T> addNewBank(paramsAddNewBank: ParamsAddNewBank):Response<T>?{
       return serviceAddNewBank?.addBank(paramsAddNewBank)
    }
    /**
     * Returns null when `serviceAddNewBank` is absent, since no separate update service exists.
     */
    suspend fun <T> updateBank(paramsUpdateNewBank: ParamsUpdateNewBank):Response<T>?{
        return serviceAddNewBank?.updateBank(paramsUpdateNewBank)
    }

    /**
     * `userId` is forwarded unchanged.
     */
    suspend fun <T> getUserData(userId: Int): Response<T>? {
        return serviceGetUserData?.getUserData(userId)
    }
    /**
     * Like `getUserData`, this takes only a `userId` and forwards it unchanged.
     */
    suspend fun <T> getIsAgreementDownloaded(userId: Int): Response<T>? {
        return serviceIsAgreementDownloaded?.getIsAgreementDownloaded(userId)
    }

    /**
     * Forwards to `getBankData`, the method on `serviceBankData` this wrapper exposes under a
     * different name.
     */
    suspend fun <T> bankDetailUser(userId: Int):Response<T>?{
        return serviceBankData?.getBankData(userId)
    }

    suspend fun <T> saveProfile(paramsSaveProfile: ParamsSaveProfile): Response<T>? {
        return serviceProfile?.saveProfile(paramsSaveProfile)
    }

    suspend fun <T> changePassword(paramsChangePassword: ParamsChangePassword): Response<T>? {
        return serviceChangePassword?.changePassword(paramsChangePassword)
    }

    /**
     * A null result means no logout request was sent, so any session state is left unchanged.
     */
    suspend fun <T> logout(paramsLogout: ParamsLogout): Response<T>? {
        return serviceLogout?.logout(paramsLogout)
    }

    suspend fun <T> addSupport(paramsAddSupport: ParamsAddSupport): Response<T>? {
        return serviceAddSupport?.addSupport(paramsAddSupport)
    }

    /**
     * Returns null, not an invalid-session response, when `serviceValidateLoginSession` is
     * missing.
     */
    suspend fun <T> validateLoginSession(paramsValidateLoginSession: ParamsValidateLoginSession): Response<T>? {
        return serviceValidateLoginSession?.validateLoginSession(paramsValidateLoginSession)
    }

    /**
     * Returns null when `serviceAuthenticateUser` was not supplied.
     */
    suspend fun <T> authenticateUser(paramsAuthenticateUser: ParamsAuthenticateUser): Response<T>? {
        return serviceAuthenticateUser?.authenticateUser(paramsAuthenticateUser)
    }
}

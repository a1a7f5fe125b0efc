/*
 * Builds the app's HTTP stack and exposes one ready-made Retrofit proxy per server endpoint
 * interface. On first access to the object, the init block configures an OkHttp client and wraps
 * it in a Retrofit instance that converts JSON with Gson and returns RxJava 2 types. It then asks
 * that instance for each service implementation. Every service shares the one client, its
 * connection pool and its timeouts. Callers just read the fields, so no call order is needed
 * beyond touching the object.
 */
package com.gardatia.online.api

import com.gardatia.online.BuildConfig
import com.gardatia.online.api.service.ServiceAddNewBank
import com.gardatia.online.api.service.ServiceAddSupport
import com.gardatia.online.api.service.ServiceAuthenticateUser
import com.gardatia.online.api.service.ServiceBankData
import com.gardatia.online.api.service.ServiceCaptchaDetails
import com.gardatia.online.api.service.ServiceChangePassword
import com.gardatia.online.api.service.ServiceCompareDate
import com.gardatia.online.api.service.ServiceGetCaptcha
import com.gardatia.online.api.service.ServiceGetUserData
import com.gardatia.online.api.service.ServiceInsertCaptcha
import com.gardatia.online.api.service.ServiceIsAgreementDownloaded
import com.gardatia.online.api.service.ServiceLogin
import com.gardatia.online.api.service.ServiceLogout
import com.gardatia.online.api.service.ServiceNotification
import com.gardatia.online.api.service.ServiceProfile
import com.gardatia.online.api.service.ServiceReferralDetail
import com.gardatia.online.api.service.ServiceReferralUsers
import com.gardatia.online.api.service.ServiceReview
import com.gardatia.online.api.service.ServiceTodayWorkHistory
import com.gardatia.online.api.service.ServiceTransferToBank
import com.gardatia.online.api.service.ServiceTransferToWallet
import com.gardatia.online.api.service.ServiceUpcomingHoliday
import com.gardatia.online.api.service.ServiceValidateLoginSession
import com.gardatia.online.api.service.ServiceWalletDetails
import com.gardatia.online.api.service.ServiceWithdrawDetails
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * A Kotlin object is initialised once, lazily and thread-safely through JVM class loading. An
 * exception in init, such as one from a malformed base URL, fails that first access and leaves the
 * object unusable afterwards.
 */
object RetrofitBuilder {
    /**
     * Kept only to create the services below; each field is a val, so the compiler requires init
     * to assign every one before it finishes.
     */
    private val apiClient: Retrofit
    val SERVICE_LOGIN: ServiceLogin
    val SERVICE_ADD_NEW_BANK: ServiceAddNewBank
    val SERVICE_GET_USER_DETAIL: ServiceGetUserData
    val SERVICE_GET_WALLET_DETAILS: ServiceWalletDetails
    val SERVICE_TRANSFER_TO_WALLET: ServiceTransferToWallet
    val SERVICE_TRANSFER_TO_BANK: ServiceTransferToBank
    val SERVICE_GET_NOTIFICATION: ServiceNotification
    val SERVICE_GET_WITHDRAW_DETAILS: ServiceWithdrawDetails
    val SERVICE_GET_CAPTCHA_DETAILS: ServiceCaptchaDetails
    val SERVICE_GET_CAPTCHA: ServiceGetCaptcha
    val SERVICE_INSERT_CAPTCHA: ServiceInsertCaptcha
    val SERVICE_TODAY_WORK_HISTORY: ServiceTodayWorkHistory
    val SERVICE_ISAGREEMENT_DOWNLOADED: ServiceIsAgreementDownloaded
    val SERVICE_PROFILE: ServiceProfile
    val SERVICE_CHANGE_PASSWORD: ServiceChangePassword
    val SERVICE_LOGOUT: ServiceLogout
    val SERVICE_ADD_SUPPORT: ServiceAddSupport
    val SERVICE_VALIDATE_LOGIN_SESSION: ServiceValidateLoginSession
    val SERVICE_COMPARE_DATE: ServiceCompareDate
    val SERVICE_UPCOMING_HOLIDAY: ServiceUpcomingHoliday
    val SERVICE_REFERRAL_USERS: ServiceReferralUsers
    val SERVICE_REFERRAL_DETAIL: ServiceReferralDetail
    val SERVICE_AUTHENTICATE_USER: ServiceAuthenticateUser
    val SERVICE_GET_BANK_DETAIL: ServiceBankData
    val REVIEW: ServiceReview

    init {
        val httpClient = OkHttpClient.Builder()
        // callTimeout bounds the whole call, from DNS and connecting to reading the body, while
        // the next three bound each phase separately. All four are 2 minutes, so no single call
        // lasts longer than that before failing.
        httpClient.callTimeout(2, TimeUnit.MINUTES)
        httpClient.connectTimeout(2, TimeUnit.MINUTES)
        httpClient.readTimeout(2, TimeUnit.MINUTES)
        httpClient.writeTimeout(2, TimeUnit.MINUTES)
        // Retrofit requires a base URL that ends in "/", otherwise baseUrl() throws
        // IllegalArgumentException; the relative paths in Methods are resolved against it. The
        // "api.domain" system property points the app at another server, such as the stand-in.
        val baseUrl: String = System.getProperty("api.domain", BuildConfig.API_DOMAIN)
        // GsonConverterFactory maps JSON bodies to the response classes and back for request
        // bodies. RxJava2CallAdapterFactory.create() lets interface methods return RxJava 2 types
        // that run the request synchronously on whatever thread subscribes, so callers must choose
        // a scheduler.
        apiClient = Retrofit.Builder().baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(httpClient.build())
            .build()

        // create returns a dynamic proxy. Retrofit checks here that the type is an interface but
        // parses each method's annotations only on its first call, so a bad annotation shows up at
        // that call rather than at startup.
        SERVICE_LOGIN = apiClient.create(
            ServiceLogin::class.java
        )

        SERVICE_ADD_NEW_BANK = apiClient.create(
            ServiceAddNewBank::class.java
        )

        SERVICE_GET_USER_DETAIL = apiClient.create(
            ServiceGetUserData::class.java
        )

        SERVICE_GET_WALLET_DETAILS = apiClient.create(
            ServiceWalletDetails::class.java
        )

        SERVICE_TRANSFER_TO_WALLET = apiClient.create(
            ServiceTransferToWallet::class.java
        )

        SERVICE_TRANSFER_TO_BANK = apiClient.create(
            ServiceTransferToBank::class.java
        )

        SERVICE_GET_NOTIFICATION = apiClient.create(
            ServiceNotification::class.java
        )

        SERVICE_GET_WITHDRAW_DETAILS = apiClient.create(ServiceWithdrawDetails::class.java)

        SERVICE_GET_CAPTCHA_DETAILS = apiClient.create(ServiceCaptchaDetails::class.java)

        SERVICE_GET_CAPTCHA = apiClient.create(ServiceGetCaptcha::class.java)

        SERVICE_INSERT_CAPTCHA = apiClient.create(ServiceInsertCaptcha::class.java)

        SERVICE_TODAY_WORK_HISTORY = apiClient.create(ServiceTodayWorkHistory::class.java)

        SERVICE_ISAGREEMENT_DOWNLOADED = apiClient.create(ServiceIsAgreementDownloaded::class.java)

        SERVICE_PROFILE = apiClient.create(ServiceProfile::class.java)

        SERVICE_CHANGE_PASSWORD = apiClient.create(ServiceChangePassword::class.java)

        SERVICE_LOGOUT = apiClient.create(ServiceLogout::class.java)

        SERVICE_ADD_SUPPORT = apiClient.create(ServiceAddSupport::class.java)

        SERVICE_VALIDATE_LOGIN_SESSION =
            apiClient.create(ServiceValidateLoginSession::class.java)

        SERVICE_COMPARE_DATE = apiClient.create(ServiceCompareDate::class.java)

        SERVICE_UPCOMING_HOLIDAY = apiClient.create(ServiceUpcomingHoliday::class.java)

        SERVICE_REFERRAL_USERS = apiClient.create(ServiceReferralUsers::class.java)

        SERVICE_REFERRAL_DETAIL = apiClient.create(ServiceReferralDetail::class.java)

        SERVICE_AUTHENTICATE_USER = apiClient.create(ServiceAuthenticateUser::class.java)

        SERVICE_GET_BANK_DETAIL = apiClient.create(ServiceBankData::class.java)

        // The review service alone is named without the SERVICE_ prefix.
        REVIEW = apiClient.create(ServiceReview::class.java)
    }
}

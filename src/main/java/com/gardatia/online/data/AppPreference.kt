/*
 * Names the preference file and the login key, and turns stored JSON back into a DataLogin through
 * Gson.
 */
package com.gardatia.online.data

import com.google.gson.Gson
import com.gardatia.online.api.response.DataLogin

class AppPreference {

    companion object {

        const val APP_PREFERENCE = "AppPreference"

        const val KEY_DATA_LOGIN = "DataLogin"

        fun getDataLogin(dataLoginString: String): DataLogin? {
            return Gson().fromJson(dataLoginString, DataLogin::class.java)
        }
    }

}

/*
 * Process-wide mutable state in a companion object: the token, login and user data that screens
 * read and replace.
 */
package com.gardatia.online.data

import com.gardatia.online.api.response.DataLogin
import com.gardatia.online.api.response.DataUserDetail

class AppData {

    companion object {

        var TOKEN: String = ""
        var dataLogin: DataLogin? = null
        var dataUser: DataUserDetail? = null

        var isNotificationShown: Boolean = false
    }

}

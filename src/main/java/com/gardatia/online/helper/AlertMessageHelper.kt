/*
 * Shows a long-duration Snackbar on the given view with an OK action that dismisses it. The two
 * overloads differ only in taking the text directly or as a string resource id.
 */
package com.gardatia.online.helper

import android.view.View
import com.google.android.material.snackbar.Snackbar

class AlertMessageHelper {

    companion object {

        fun showSnackBarAlert(alert: String, view: View) {
            val snackbar = Snackbar.make(view, alert, Snackbar.LENGTH_LONG)
            snackbar.setAction("OK") {
                snackbar.dismiss()
            }
            snackbar.show()
        }

        fun showSnackBarAlert(alert: Int, view: View) {
            val snackbar = Snackbar.make(view, alert, Snackbar.LENGTH_LONG)
            snackbar.setAction("OK") {
                snackbar.dismiss()
            }
            snackbar.show()
        }
    }

}

package com.gardatia.online.helper

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

class KeyboardHelper {

    companion object {
        /**
         * Hides the soft keyboard from the view that has the focus, if any.
         */
        fun hideKeyboard(activity: Activity) {
            val view = activity.currentFocus ?: return
            val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}

// Stand-in for the ad service's SDK (not served here): only the members that LoginActivity and
// its layout call. It shows a plain placeholder and fetches nothing.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

object MobileAds {
    /** Nothing to set up: the listener hears at once that initialization is complete. */
    fun initialize(context: Context, listener: () -> Unit) {
        listener()
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

/** The ad slot: once a request is loaded it shows a placeholder text where the ad would be. */
class AdView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    fun loadAd(request: AdRequest) {
        text = "Advertisement"
    }
}

/*
 * Holds no logic of its own beyond putting the first fragment into R.id.container; later screens
 * are added to that same container.
 */
package com.gardatia.online.ui.view_referrals

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gardatia.online.R

/**
 * Hosts ViewReferralsFragment in the container that ReferralDetailFragment is later added to.
 */
class ViewReferralsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_referrals)
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores it, and adding it again would stack a second copy in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, ViewReferralsFragment.newInstance())
                .commit()
        }
    }
}

/*
 * Shows the splash screen and picks its mode from the launch intent. If the extras hold both
 * competitionID and type, the competition id is stored in Constants.Network.CURRENT_COMPETITION
 * and a notification-mode SplashFragment is built with the match and competition details. In every
 * other case, including a null intent or empty extras, a normal-mode fragment is used.
 */
package com.ixnonix.ihf.ui.splash

import android.os.Bundle
import com.ixnonix.ihf.R
import com.ixnonix.ihf.ui.base.BaseActivity
import com.ixnonix.ihf.utils.Constants

class SplashActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragments_holder_without_toolbar)

        // Runs without checking savedInstanceState, so it also runs on every recreation.
        initializeFragment()
    }


    override fun initializeViews() {

    }

    override fun setListeners() {

    }

    override fun initializeFragment() {
        replaceFragment(R.id.container, getFragmentInstance(), "SplashFragment")

    }

    private fun getFragmentInstance(): SplashFragment {
        // Non-empty extras are needed before any key is read. An intent with no extras goes
        // straight to normal mode.
        return if (intent != null && intent.extras != null && intent.extras!!.size() > 0) {
            val competitionID: String? = intent.getStringExtra("competitionID")
            val competitionName: String? = intent.getStringExtra("competitionName")
            // toBoolean is true only for "true" in any case. For example, "TRUE" gives true, while
            // "1" or a missing value gives false.
            val istTrophy: String? = intent.getStringExtra("isTrophy")
            val isTrophy: Boolean =
                if (istTrophy != null) istTrophy!!.toBoolean() else false
            val matchID: String? = intent.getStringExtra("matchID")
            val type: String? = intent.getStringExtra("type")
            val competitionLogo: String? = intent.getStringExtra("competitionLogo")
            // Both values are required. Extras with only matchID, for example, fall back to normal
            // mode.
            if (competitionID != null && type != null) {
                // A global change made on this path only, before the fragment is created.
                Constants.Network.CURRENT_COMPETITION = competitionID
                SplashFragment.newInstance(
                    matchID, competitionID, competitionName, competitionLogo, type, isTrophy,
                    "TO_DO_NOTIFICATION "
                )
            } else {
                SplashFragment.newInstance("TO_DO_NORMAL")
            }
        } else {
            SplashFragment.newInstance("TO_DO_NORMAL")
        }
    }

}

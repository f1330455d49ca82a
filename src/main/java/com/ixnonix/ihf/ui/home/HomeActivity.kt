/*
 * Hosts the main screen, ties the bottom navigation bar to a NavController, and sends a launch
 * that came from a notification to a match or competition screen. The companion functions put the
 * same extras under fixed string keys, and handlePushNavigation reads them back, so the keys must
 * stay in step. The push extras are read only on first creation. A competition id is stored in
 * Constants.Network.CURRENT_COMPETITION before any screen opens. The custom tab listener scrolls a
 * tab to its top when it is reselected and otherwise hands the item to the NavController.
 */
package com.ixnonix.ihf.ui.home

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixnonix.ihf.R
import com.ixnonix.ihf.ui.base.BaseActivity
import com.ixnonix.ihf.ui.base.BaseToolBarFragment
import com.ixnonix.ihf.ui.base.IBaseFragment
import com.ixnonix.ihf.ui.competitions.competitionDetails.CompetitionDetailsFragment
import com.ixnonix.ihf.ui.competitions.trophy.trophy_home.TrophyHomeFragment
import com.ixnonix.ihf.ui.matches.match_center.MatchCenterFragment
import com.ixnonix.ihf.utils.Constants
import kotlin.random.Random

class HomeActivity : BaseActivity(), BaseToolBarFragment.OnFragmentInteractionListener {

    /**
     * Assigned in onCreate before the tab listener is set, so onItemClicked can always read it.
     */
    private lateinit var navController: NavController

    companion object {
        fun startActivity(context: Context ) {
            val intent = Intent(context, HomeActivity::class.java )
            context.startActivity(intent)
        }

        /**
         * Uses the same extra keys as getPendingIntent but adds no task flags, so the activity
         * starts on top of the caller's task.
         */
        fun startActivity(
            context: Context,
            notificationType: String?,
            matchId: String?,
            competitionId: String?,
            competitionName: String?,
            competitionLogo: String?,
            isTrophy: Boolean
        ) {
            val intent = Intent(context, HomeActivity::class.java).apply {
                putExtra("NOTIFICATION_TYPE", notificationType)
                putExtra("MATCH_ID", matchId)
                putExtra("COMPETITION_ID", competitionId)
                putExtra("COMPETITION_NAME", competitionName)
                putExtra("COMPETITION_LOGO_URL", competitionLogo)
                putExtra("IS_TROPHY_COMPETITION", isTrophy)
            }
            context.startActivity(intent)
        }



       /**
        * Builds the intent a notification fires. NEW_TASK with CLEAR_TASK replaces the existing
        * task, so HomeActivity starts fresh and onCreate gets a null savedInstanceState, which
        * runs handlePushNavigation. FLAG_IMMUTABLE keeps the extras from being changed by whoever
        * fires it.
        */
       fun getPendingIntent(
            context: Context,
            type: String?,
            matchId: String?,
            competitionId: String?,
            competitionName: String?,
            competitionLogo: String?,
            isTrophy: Boolean
        ): PendingIntent {
            val intent = Intent(context, HomeActivity::class.java).apply {
                putExtra("NOTIFICATION_TYPE", type)
                putExtra("MATCH_ID", matchId)
                putExtra("COMPETITION_ID", competitionId)
                putExtra("COMPETITION_NAME", competitionName)
                putExtra("COMPETITION_LOGO_URL", competitionLogo)
                putExtra("IS_TROPHY_COMPETITION", isTrophy)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            // A random request code, like the notification id, keeps each notification's
            // PendingIntent and extras its own instead of matching an earlier one.
            return PendingIntent.getActivity(
                context,
                Random.nextInt(),
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
        }

    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        navController = findNavController(R.id.navHostFragment)
        val bottomNav: BottomNavigationView = findViewById(R.id.bottomNavigationView)
        // setupWithNavController installs its own item listener, and setListeners then replaces
        // it, so this order must be kept. The destination listener that keeps the selected tab in
        // sync stays in place.
        bottomNav.setupWithNavController(navController)
        setListeners()
        // The launch intent keeps its extras across recreation, so without this check a rotation
        // would open the match or competition again.
        if (savedInstanceState == null) {
            handlePushNavigation()
        }
    }

    override fun initializeFragment() {

    }

    override fun initializeViews() {

    }

    private fun handlePushNavigation() {
        // The competition id is stored even when the notification type matches neither branch. A
        // null or unknown type opens nothing.
        if(intent != null){
            Log.d("HandlePush", "handlePushNavigation: ${ intent.getStringExtra("COMPETITION_ID")}")
            intent.getStringExtra("COMPETITION_ID")?.let {
                Constants.Network.CURRENT_COMPETITION = it
                Log.d("HandlePush", "handlePushNavigation: ${Constants.Network.CURRENT_COMPETITION}")

            }
            if(intent.getStringExtra("NOTIFICATION_TYPE") == "Match") {
                handleMatchNavigation()
            } else if (intent.getStringExtra("NOTIFICATION_TYPE") == "Competition") {
                openSpecificCompetition(intent.getBooleanExtra("IS_TROPHY_COMPETITION" , false))
            }
        }
    }

    override fun setListeners() {
        val bottomNav: BottomNavigationView = findViewById(R.id.bottomNavigationView)
        bottomNav.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
    }


    /**
     * Registered through setListeners, replacing the listener set by setupWithNavController.
     */
    private val mOnNavigationItemSelectedListener = BottomNavigationView
        .OnNavigationItemSelectedListener { item ->
            onItemClicked(item)
        }



    private fun handleMatchNavigation() {
        openSpecificMatch()
    }

    private fun openSpecificMatch() {
        val matcId = intent.getStringExtra("MATCH_ID")
        Log.d("TOKENTOKENMATC", matcId ?: "nil")
        MatchCenterFragment.openFragment(this, matcId)
    }


    private fun openSpecificCompetition(isTrophyComp: Boolean) {
        val bottomNav = findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        // Setting the selected item runs the tab listener, so the competitions tab is shown before
        // the detail screen opens.
        bottomNav.selectedItemId = R.id.competitionFragment
        if(isTrophyComp) {
            TrophyHomeFragment.openFragment(this
                , intent.getStringExtra("COMPETITION_NAME")
                , intent.getStringExtra("COMPETITION_ID")
            )
        } else {
            CompetitionDetailsFragment.openFragment(this, intent.getStringExtra("COMPETITION_LOGO_URL"))
        }
    }

    private fun onItemClicked(item: MenuItem): Boolean {
        val controller = navController

        // A null destination or an empty label gives "", which matches no tab name, so the tap
        // falls through to normal navigation.
        val currentLabel = if (controller.currentDestination?.label?.isNotEmpty() == true) {
            controller.currentDestination?.label.toString()
        } else {
            ""
        }

        // Reselecting the tab that is already shown scrolls its fragment to the top
        if (item.itemId == R.id.profileFragment && currentLabel == getString(R.string.profileFragment) ||
            item.itemId == R.id.alertsFragment && currentLabel == getString(R.string.alertsFragment) ||
            item.itemId == R.id.homeFragment && currentLabel == getString(R.string.homeFragment) ||
            item.itemId == R.id.competitionFragment && currentLabel == getString(R.string.competitionFragment)
        ) {


            // Takes the first child of the nav host's fragment manager as the visible tab. Each
            // tab's root fragment must implement IBaseFragment, or the cast throws.
            val currentFragment =
                supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.fragments[0]
            val iBaseFragment: IBaseFragment = currentFragment as IBaseFragment
            iBaseFragment.scrollToTop()
            return true

        }

        // Returns true when navigation succeeds, which lets BottomNavigationView mark the item as
        // selected.
        return NavigationUI.onNavDestinationSelected(item, controller)
    }

    /**
     * Passes the values on to BaseActivity.setToolbar, which takes the title second.
     */
    override fun setToolBar(
        toolbarView: Toolbar,
        showUpAsAction: Boolean,
        backButton: Int,
        title: String
    ) {
        setToolbar(toolbarView, title, showUpAsAction, backButton)
    }

    override fun setTitle(title: String) {
        setToolbarTitle(title)
    }

}

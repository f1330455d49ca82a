package com.ixnonix.ihf.ui.favorites

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ixnonix.ihf.R
import com.ixnonix.ihf.ui.base.BaseActivity

/**
 * Hosts the favorites wizard. The toolbar is the activity's own, because FavoritesFragment only
 * inflates its Skip menu into whatever action bar the host provides.
 */
class FavoritesActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initializeViews and initializeFragment, since both look up
        // views inside it.
        setContentView(R.layout.activity_fragments_holder)
        initializeViews()
        // The toolbar is set before the fragment is added, so the action bar its menu goes into
        // already exists.
        initializeFragment()
    }

    override fun initializeViews() {
        // No Up button: the wizard is the first screen after splash, login or the tutorial, and it
        // leaves only by finishing into Home.
        setToolbar(R.id.toolbarLayout, "", false)
    }

    override fun initializeFragment() {
        replaceFragment(
            R.id.flFragmentHolder,
            FavoritesFragment.newInstance(),
            FavoritesFragment.TAG
        )
    }

    /**
     * onCreate calls only initializeViews and initializeFragment, so no listeners are added from
     * here.
     */
    override fun setListeners() {
    }

    companion object {
        /**
         * The context need not be an Activity, but a non-Activity context may require a new-task
         * flag to start this screen.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, FavoritesActivity::class.java))
        }
    }
}

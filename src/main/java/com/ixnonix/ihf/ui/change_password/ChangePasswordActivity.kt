/*
 * Screen opened through the companion startActivity. onCreate sets a layout with a
 * fragmentContainer and puts the change-password fragment into it.
 */
package com.ixnonix.ihf.ui.change_password

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ixnonix.ihf.R
import com.ixnonix.ihf.ui.base.BaseActivity

/**
 * Hosts ChangePasswordFragment. The layout has no toolbar of its own; the fragment installs its
 * detailsToolbar as the action bar itself.
 */
class ChangePasswordActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragments_holder_without_toolbar)
        // Only on a fresh start. After recreation the fragment manager restores the fragment, and
        // replacing it again would discard the restored one.
        if (savedInstanceState == null) {
            initializeFragment()
        }
    }

    /**
     * Nothing to set up here; the screen's content is the fragment.
     */
    override fun initializeViews() {
    }

    override fun setListeners() {
    }

    override fun initializeFragment() {
        replaceFragment(
            R.id.fragmentContainer,
            ChangePasswordFragment.newInstance(),
            ChangePasswordFragment.TAG
        )
    }

    companion object {
        fun startActivity(context: Context) {
            // Sends no extras, so the screen needs no arguments from callers.
            context.startActivity(Intent(context, ChangePasswordActivity::class.java))
        }
    }
}

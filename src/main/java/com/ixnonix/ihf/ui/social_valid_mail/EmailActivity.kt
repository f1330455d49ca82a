/*
 * Hosts the email-entry screen: it sets a toolbar with a back arrow and places an EmailFragment in
 * the container, built from the SOCIAL_ID and LOGIN_TYPE intent extras.
 */
package com.ixnonix.ihf.ui.social_valid_mail

import android.os.Bundle
import com.ixnonix.ihf.R
import com.ixnonix.ihf.ui.base.BaseActivity

class EmailActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragments_holder)

        initializeViews()
        // Only done on first creation, so a fragment restored after recreation is not replaced by
        // a fresh one.
        if (savedInstanceState == null) {
            initializeFragment()
        }
    }

    override fun initializeViews() {
        val title = getString(R.string.social_login)
        setToolbar(R.id.toolbarLayout, title, true, R.drawable.left_arrow)
    }

    override fun setListeners() {

    }

    override fun initializeFragment() {
        // Either extra may be null; it is passed on unchanged.
        replaceFragment(R.id.container, EmailFragment.newInstance(intent.getStringExtra("SOCIAL_ID"), intent.getStringExtra("LOGIN_TYPE")), EmailFragment.TAG)

    }

}

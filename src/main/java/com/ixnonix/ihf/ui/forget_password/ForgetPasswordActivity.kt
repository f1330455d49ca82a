/*
 * Hosts the password-reset screen: onCreate sets a fragment-holder layout and a toolbar with a
 * back arrow, then adds ForgetPasswordFragment into flFragmentHolder. Other screens open it
 * through the companion's startActivity, which needs only a Context.
 */
package com.ixnonix.ihf.ui.forget_password

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.ixnonix.ihf.R
import com.ixnonix.ihf.ui.base.BaseActivity

class ForgetPasswordActivity : BaseActivity() {

    override fun initializeViews() {
        setToolbar(
            2131362457,
            getString(R.string.reset_your_password),
            true,
            R.drawable.left_arrow
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragments_holder)
        initializeViews()
        // After recreation the fragment manager restores the existing fragment, so adding one only
        // when there is no saved state avoids a second copy.
        if (savedInstanceState == null) {
            initializeFragment()
        }
    }

    override fun initializeFragment() {
        replaceFragment(
            R.id.flFragmentHolder, ForgetPasswordFragment.newInstance(),
            ForgetPasswordFragment.TAG
        )
    }

    override fun setListeners() {
    }

    companion object {
        fun startActivity(context: Context) {
            val newIntent = Intent(context, ForgetPasswordActivity::class.java)
            context.startActivity(newIntent)
        }
    }
}

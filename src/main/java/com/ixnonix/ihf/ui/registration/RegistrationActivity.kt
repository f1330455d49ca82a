/*
 * Hosts the registration screen. On first creation it puts a RegistrationFragment into
 * fragmentContainer, and afterwards it passes the fragment's toolbar requests on to the base
 * activity. It also hides the soft keyboard whenever a touch begins anywhere in the window.
 */
package com.ixnonix.ihf.ui.registration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import androidx.appcompat.widget.Toolbar
import com.ixnonix.ihf.R
import com.ixnonix.ihf.ui.base.BaseActivity
import com.ixnonix.ihf.ui.base.BaseToolBarFragment
import com.ixnonix.ihf.utils.Utils

class RegistrationActivity : BaseActivity(), BaseToolBarFragment.OnFragmentInteractionListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragments_holder_without_toolbar)
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            initializeFragment()
        }
    }

    override fun initializeViews() {

    }

    override fun setListeners() {
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            // Only the first touch of a gesture hides the keyboard, and the event still goes to
            // super, so taps are not consumed.
            if (it.action == MotionEvent.ACTION_DOWN) {
                Utils.hideKeyboard(this, currentFocus)
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun initializeFragment() {
        replaceFragment(R.id.fragmentContainer, RegistrationFragment.newInstance(), "RegistrationFragment")
    }

    companion object {
        fun startActivity(context: Context) = context.startActivity(Intent(context, RegistrationActivity::class.java))
    }

    override fun setTitle(title: String) {
    }

    override fun setToolBar(toolbarView: Toolbar, showUpAsAction: Boolean, backButton: Int, title: String) {
        // The argument order differs between the two methods: title moves ahead of showUpAsAction.
        setToolbar(toolbarView, title, showUpAsAction, backButton)
    }
}

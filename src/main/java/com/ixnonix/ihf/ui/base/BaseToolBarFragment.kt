/*
 * Passes toolbar and title setup from fragments to the hosting activity when it implements the
 * listener interface, and offers a helper for swapping child fragments. The listener is captured
 * in onAttach and cleared in onDetach, so toolbar calls made while detached, or under a host that
 * doesn't implement it, do nothing.
 */
package com.ixnonix.ihf.ui.base

import android.content.Context
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

abstract class BaseToolBarFragment : BaseFragment() {

    private var fragmentInteraction: OnFragmentInteractionListener? = null


    interface OnFragmentInteractionListener {
        /**
         * A backButton of -1 and an empty title are defaults passed straight to the host.
         */
        fun setToolBar(toolbarView: Toolbar, showUpAsAction: Boolean = false, backButton: Int = -1, title: String = "")
        fun setTitle(title: String = "")
    }

    fun setToolBar(toolbarView: Toolbar, showUpAsAction: Boolean = false, backButton: Int = -1, title: String = "") {
        fragmentInteraction?.setToolBar(toolbarView, showUpAsAction, backButton, title)
    }

    fun setTitle(title: String = "") {
        fragmentInteraction?.setTitle(title)
    }

    protected fun replaceFragment(containerId: Int, fragment: Fragment, fragmentTag: String) {
        // Uses the child fragment manager, so the container must sit inside this fragment's view;
        // commit runs asynchronously.
        childFragmentManager.beginTransaction().replace(containerId, fragment, fragmentTag).commit()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is OnFragmentInteractionListener) {
            fragmentInteraction = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        fragmentInteraction = null
    }

    /**
     * When show is false the toolbar is set to GONE and no host setup happens.
     */
    protected fun showToolBar(title: String = "", show: Boolean, toolBar: Toolbar, showUpAsAction: Boolean = false, backButton: Int = -1) {
        if (show) {
            setToolbar(toolBar, title, showUpAsAction, backButton)
        } else {
            toolBar.visibility = View.GONE
        }
    }

}

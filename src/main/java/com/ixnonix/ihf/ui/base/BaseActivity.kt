/*
 * Gives activities a shared base: subclasses supply three setup hooks, and get helpers for the
 * toolbar and for fragment transactions. Each setToolbar overload stores the toolbar in toolBar
 * and installs it as the support action bar, so later title and up-button calls act on it through
 * supportActionBar. A tap on the Home item is sent to onSupportNavigateUp, which performs a back
 * press.
 */
package com.ixnonix.ihf.ui.base

import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Only a setToolbar overload assigns this, so reading it before one has run throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var toolBar: Toolbar

    companion object {
        /**
         * Default for backButton meaning no custom up icon is applied and the action bar keeps its
         * standard arrow.
         */
        const val NO_ICON = -1
    }

    protected abstract fun setListeners()
    protected abstract fun initializeViews()
    protected abstract fun initializeFragment()

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true marks the Home tap as consumed, so the superclass never sees it.
        if (item.itemId == android.R.id.home) {
            onSupportNavigateUp()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun setToolbarTitle(title: String) {
        // The safe call makes this a no-op when no support action bar has been set yet.
        supportActionBar?.title = title
    }

    fun setToolbar(toolBarId: Int) {
        toolBar = findViewById(toolBarId)
        setSupportActionBar(toolBar)
    }

    override fun onSupportNavigateUp(): Boolean {
        // The back press runs first; the superclass result is then returned unchanged.
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    fun setToolbar(toolBarId: Int, setHomeAsUpEnabled: Boolean, backButton: Int = NO_ICON) {
        toolBar = findViewById(toolBarId)
        setSupportActionBar(toolBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(setHomeAsUpEnabled)
        // A custom icon is applied only with up enabled and a real resource: setToolbar(id, true)
        // keeps the default arrow, and setToolbar(id, false, icon) ignores icon.
        if (setHomeAsUpEnabled && backButton != NO_ICON)
            supportActionBar?.setHomeAsUpIndicator(backButton)
    }

    fun setToolbar(
        toolBarId: Int,
        title: String,
        setHomeAsUpEnabled: Boolean,
        backButton: Int = NO_ICON
    ) {
        toolBar = findViewById(toolBarId)
        toolBar.title = title
        setSupportActionBar(toolBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(setHomeAsUpEnabled)
        if (setHomeAsUpEnabled && backButton != NO_ICON)
            supportActionBar?.setHomeAsUpIndicator(backButton)
    }

    /**
     * Takes an already inflated Toolbar instead of looking one up by id; the defaults allow
     * setToolbar(view, "Title") with no up button.
     */
    fun setToolbar(
        toolBarView: Toolbar,
        title: String,
        setHomeAsUpEnabled: Boolean = false,
        backButton: Int = NO_ICON
    ) {
        toolBar = toolBarView
        toolBar.title = title
        setSupportActionBar(toolBarView)
        supportActionBar?.setDisplayHomeAsUpEnabled(setHomeAsUpEnabled)
        if (setHomeAsUpEnabled && backButton != NO_ICON)
            supportActionBar?.setHomeAsUpIndicator(backButton)
    }

    /**
     * Replace removes the fragments currently in the container, and nothing goes on the back
     * stack, so Back does not bring them back; commit is asynchronous.
     */
    protected fun replaceFragment(containerId: Int, fragment: Fragment, fragmentTag: String) {
        supportFragmentManager
            .beginTransaction()
            .replace(containerId, fragment, fragmentTag)
            .commit()
    }

    protected fun addFragment(containerId: Int, fragment: Fragment, fragmentTag: String) {
        supportFragmentManager
            .beginTransaction()
            .add(containerId, fragment, fragmentTag)
            .commit()
    }

    /**
     * The transaction joins the back stack only when addToBackStack is true; backStackTag may be
     * null.
     */
    protected fun addFragment(
        containerId: Int,
        fragment: Fragment,
        fragmentTag: String,
        addToBackStack: Boolean,
        backStackTag: String?
    ) {
        supportFragmentManager
            .beginTransaction().apply {
                add(containerId, fragment, fragmentTag)
                if (addToBackStack)
                    addToBackStack(backStackTag)
            }
            .commit()
    }

    protected fun replaceFragment(
        containerId: Int,
        fragment: Fragment,
        fragmentTag: String,
        addToBackStack: Boolean,
        backStackTag: String?
    ) {
        supportFragmentManager
            .beginTransaction().apply {
                // The back stack flag covers the whole transaction at commit, so calling it before
                // replace still records the replace.
                if (addToBackStack)
                    addToBackStack(backStackTag)
                replace(containerId, fragment, fragmentTag)
            }
            .commit()
    }

}

/*
 * Base class for list fragments with the same setup order as the bottom-sheet base: inflate the
 * subclass layout, store the activity as context, then call initViews, onActivityReady,
 * initViewModel, bindViewModel and setListeners. Besides the shared error-layout helpers, it adds
 * toolbar setup, toggles for the error holder and progress views, toast and snackbar shortcuts,
 * and child fragment replacement. Rx subscriptions collected through addDisposable are released
 * only by unBindViewModel, which this class never calls from a lifecycle method, so subclasses
 * must. Most helpers read mContext and so may run only after onActivityCreated.
 */
package com.ixnonix.ihf.ui.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import com.ixnonix.ihf.R
import com.ixnonix.ihf.utils.SnackbarHelper
import com.ixnonix.ihf.utils.SnackbarTypes
import com.ixnonix.ihf.utils.UiUtils

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseCompetitionsListFragment : Fragment() {
    /**
     * Set from the host activity in onActivityCreated. If none is attached it stays uninitialized,
     * so later reads throw.
     */
    protected lateinit var mContext: Context
    private val compositeDisposable = CompositeDisposable()

    @LayoutRes
    protected abstract fun getLayoutID(): Int

    // Initialize Views
    protected abstract fun initViews()

    // Similar to onActivityCreated
    protected abstract fun onActivityReady(savedInstanceState: Bundle?)

    protected abstract fun initViewModel(savedInstanceState: Bundle?)

    protected abstract fun bindViewModel()

    protected abstract fun setListeners()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutID(), container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The context is stored before any hook runs because hooks may call helpers that read
        // mContext. View models exist before bindViewModel subscribes, and listeners are attached
        // last.
        initializeContext()
        initViews()
        onActivityReady(savedInstanceState)
        initViewModel(savedInstanceState)
        bindViewModel()
        setListeners()
    }

    /**
     * Sets the title, installs the toolbar as the activity's action bar and optionally shows the
     * up arrow. The host must be an AppCompatActivity or the cast throws, and nothing happens
     * while the fragment is detached. A backButton of -1 keeps the default up indicator; any other
     * drawable id replaces it, but only when setHomeAsUpEnabled is true.
     */
    fun setToolbar(
        toolBar: Toolbar,
        title: String,
        setHomeAsUpEnabled: Boolean,
        backButton: Int = -1
    ) {
        toolBar.setTitle(title)
        activity?.let {
            (it as AppCompatActivity).apply {
                setSupportActionBar(toolBar)
                supportActionBar?.setDisplayHomeAsUpEnabled(setHomeAsUpEnabled)
                if (setHomeAsUpEnabled && backButton != -1) {
                    supportActionBar?.setHomeAsUpIndicator(backButton)
                }
            }
        }
    }

    private fun initializeContext() {
        activity?.also {
            mContext = it
        }
    }

    protected fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    protected fun unBindViewModel() {
        // clear disposes every added subscription but keeps the container usable, so new
        // subscriptions can be added after a later bind.
        compositeDisposable.clear()
    }

    protected fun showNodataError(
        errorHolder: View, @DrawableRes imgError: Int = R.drawable.no_items, message: Int, subMessage: Int
    ) {
        // Both resource ids become text here, then the four-argument overload fills the icon,
        // title and sub-message.
        bindErrorLayout(errorHolder, imgError, mContext.getString(message), mContext.getString(subMessage))
    }

    protected fun showNoDataErrorWithAction(
        errorHolder: View,
        @DrawableRes imgError: Int = R.drawable.no_items,
        message: Int,
        onClickListener: View.OnClickListener,
        showActionBtn: Boolean,
        actionBtnTitle: String
    ) {

        // With no sub-message string, this resolves to the overload that toggles the action button
        // when the holder has btnErrorAction.
        bindErrorLayout(
            errorHolder,
            imgError,
            mContext.getString(message),
            onClickListener,
            showActionBtn,
            actionBtnTitle
        )
    }

    protected fun showNoNetworkError(
        errorHolder: View, @DrawableRes imgError: Int = R.drawable.no_network, message: Int, subMessage: Int
    ) {
        bindErrorLayout(errorHolder, imgError, mContext.getString(message), mContext.getString(subMessage))

    }

    protected fun showServerError(
        errorHolder: View, @DrawableRes imgError: Int = R.drawable.something_went_wrong, message: String, subMessage: Int
    ) {
        // message is already text, so only subMessage is resolved from resources.
        bindErrorLayout(errorHolder, imgError, message, mContext.getString(subMessage))

    }

    protected fun showGeneralError(
        errorHolder: View, @DrawableRes imgError: Int = R.drawable.something_went_wrong, message: Int, subMessage: Int
    ) {
        bindErrorLayout(errorHolder, imgError, mContext.getString(message), mContext.getString(subMessage))

    }

    /**
     * Requires imgErrorIcon, txtError and txtSubError inside errorHolder. If one is missing,
     * findViewById returns null and the call throws.
     */
    private fun bindErrorLayout(
        errorHolder: View, imgError: Int, error: String, subError: String
    ) {
        val imgErrorIcon = errorHolder.findViewById<ImageView>(R.id.imgErrorIcon)
        val txtError = errorHolder.findViewById<TextView>(R.id.txtError)
        imgErrorIcon.setImageDrawable(
            ResourcesCompat.getDrawable(
                mContext.resources, imgError, null
            )
        )
        txtError.text = error
        errorHolder.findViewById<TextView>(R.id.txtSubError).text = subError
    }

    /**
     * Without btnErrorAction, only the icon and title change. With it, showActionBtn picks which
     * of the button and the sub-message is visible. True shows the button titled actionBtnTitle
     * and hides the sub-message; false does the reverse and leaves the sub-message text as it was.
     */
    private fun bindErrorLayout(
        errorHolder: View,
        imgError: Int,
        error: String,
        onClickListener: View.OnClickListener? = null,
        showActionBtn: Boolean = false,
        actionBtnTitle: String = ""
    ) {
        val imgErrorIcon = errorHolder.findViewById<ImageView>(R.id.imgErrorIcon)
        val txtError = errorHolder.findViewById<TextView>(R.id.txtError)
        imgErrorIcon.setImageDrawable(
            ResourcesCompat.getDrawable(
                mContext.resources, imgError, null
            )
        )
        txtError.text = error
        // Support binding two types of error layouts
        if (errorHolder.findViewById<View>(R.id.btnErrorAction) != null) {
            if (showActionBtn) {
                errorHolder.findViewById<TextView>(R.id.btnErrorAction).visibility = VISIBLE
                errorHolder.findViewById<TextView>(R.id.txtSubError).visibility = GONE
            } else {
                errorHolder.findViewById<TextView>(R.id.txtSubError).visibility = VISIBLE
                errorHolder.findViewById<TextView>(R.id.btnErrorAction).visibility = GONE
            }

            errorHolder.findViewById<TextView>(R.id.btnErrorAction).text = actionBtnTitle
            // The listener is attached even when the button is hidden, ready for a later call that
            // shows it.
            errorHolder.findViewById<TextView>(R.id.btnErrorAction)
                .setOnClickListener(onClickListener)
        }
    }

    protected fun onAnyError(throwable: Throwable?) {
        throwable?.printStackTrace()
    }

    /**
     * Looks up errorHolder in this fragment's own view, so requireView throws if this is called
     * before onCreateView returns or after the view is destroyed. The layout must also contain a
     * LinearLayout with that id.
     */
    protected fun showErrorLayout(show: Boolean) {
        if (show) {
            requireView().findViewById<LinearLayout>(R.id.errorHolder).visibility = VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.errorHolder).visibility = GONE
        }
    }

    /**
     * Takes any View. The ProgressBar overload below has the same effect and is chosen when the
     * argument's static type is ProgressBar.
     */
    protected fun showProgress(progressBar: View, show: Boolean) {
        if (show) {
            progressBar.visibility = VISIBLE
        } else {
            progressBar.visibility = GONE
        }
    }

    protected fun showToast(message: String?) {
        UiUtils.showToast(mContext, message)
    }

    /**
     * Shows the message on the fragment's root view. WARING and SUCCESS select their own styles,
     * and any other type falls through to the error style; for example, Pair("Saved", SUCCESS)
     * shows a success message.
     */
    protected fun showSnackBar(message: Pair<String, SnackbarTypes>) {
        if (message.second == SnackbarTypes.WARING)
            SnackbarHelper.showWarningMessage(mContext, view, message.first)
        else if (message.second == SnackbarTypes.SUCCESS)
            SnackbarHelper.showSuccessMessage(mContext, view, message.first)
        else {
            SnackbarHelper.showErrorMessage(mContext, view, message.first)
        }
    }

    /**
     * Same type-to-style mapping as above, but anchored to the caller's view instead of the
     * fragment root.
     */
    protected fun showSnackBar(view: View, message: Pair<String, SnackbarTypes>) {
        if (message.second == SnackbarTypes.WARING)
            SnackbarHelper.showWarningMessage(mContext, view, message.first)
        else if (message.second == SnackbarTypes.SUCCESS)
            SnackbarHelper.showSuccessMessage(mContext, view, message.first)
        else {
            SnackbarHelper.showErrorMessage(mContext, view, message.first)
        }
    }

    protected fun showProgress(progressBar: ProgressBar, show: Boolean) {
        if (show) {
            progressBar.visibility = VISIBLE
        } else {
            progressBar.visibility = GONE
        }
    }

    /**
     * Uses childFragmentManager, so containerId must name a container inside this fragment's view.
     * commit schedules the transaction instead of running it at once, and nothing is added to the
     * back stack.
     */
    protected fun replaceFragments(
        @IdRes containerId: Int,
        fragment: Fragment,
        fragmentTag: String
    ) {
        childFragmentManager.beginTransaction()
            .replace(containerId, fragment, fragmentTag)
            .commit()
    }

    /**
     * When addToBackStack is true, the replacement is recorded on the child back stack so it can
     * be popped later; backStackTag may be null. The back-stack entry and the replace are on the
     * same transaction and are committed together.
     */
    protected fun replaceFragments(
        @IdRes containerId: Int,
        fragment: Fragment,
        fragmentTag: String,
        backStackTag: String?,
        addToBackStack: Boolean
    ) {
        val transaction = childFragmentManager.beginTransaction()
        if (addToBackStack) {
            transaction.addToBackStack(backStackTag)
        }
        transaction.replace(containerId, fragment, fragmentTag)
            .commit()
    }

}

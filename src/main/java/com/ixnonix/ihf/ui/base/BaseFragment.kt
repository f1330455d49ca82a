/*
 * Serves as the base for screen fragments: it inflates the subclass layout and runs the same
 * ordered setup hooks after the host activity is created. It also offers helpers that fill a
 * shared error layout (image, message, sub-message, optional action button), toggle progress
 * views, show toasts and typed snackbars, set up the toolbar and swap child fragments. Rx
 * subscriptions added with addDisposable live until onDestroyView clears them. Most helpers read
 * mContext, so they are usable only after onActivityCreated.
 */
package com.ixnonix.ihf.ui.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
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

abstract class BaseFragment : Fragment() {
    /**
     * Set to the host activity in onActivityCreated; the error, toast and snackbar helpers throw
     * if it is used before that.
     */
    protected lateinit var mContext: Context
    private val compositeDisposable = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(getLayoutID(), container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initializeContext()
        initViews()
        onActivityReady(savedInstanceState)
        initViewModel(savedInstanceState)
        bindViewModel()
        setListeners()
    }

    protected abstract fun getLayoutID(): Int

    protected abstract fun initViews()

    protected abstract fun onActivityReady(savedInstanceState: Bundle?)

    protected abstract fun initViewModel(savedInstanceState: Bundle?)

    protected abstract fun bindViewModel()

    protected abstract fun setListeners()

    override fun onDestroyView() {
        // Clears subscriptions before super.onDestroyView, so streams stop pushing into views that
        // are about to be detached.
        unBindViewModel()
        super.onDestroyView()
    }

    /**
     * backButton -1 means keep the default up indicator. The host must be an AppCompatActivity or
     * the cast throws; if the fragment is detached, only the title is set.
     */
    fun setToolbar(
        toolBar: Toolbar,
        title: String,
        setHomeAsUpEnabled: Boolean,
        backButton: Int = -1
    ) {
        toolBar.title = title
        activity?.let {
            val act = (it as AppCompatActivity)
            act.setSupportActionBar(toolBar)
            act.supportActionBar?.setDisplayHomeAsUpEnabled(setHomeAsUpEnabled)
            if (setHomeAsUpEnabled && backButton != -1) {
                act.supportActionBar?.setHomeAsUpIndicator(backButton)
            }
        }
    }

    private fun initializeContext() {
        activity?.let {
            mContext = it
        }
    }

    protected fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    protected fun unBindViewModel() {
        compositeDisposable.clear()
    }

    /**
     * Resolves both string resource ids through mContext. imgError has a default but comes before
     * required parameters, so callers must pass the later arguments by name to skip it.
     */
    protected fun showNodataError(
        errorHolder: View,
        imgError: Int = R.drawable.no_items,
        message: Int,
        subMessage: Int
    ) {
        val error = mContext.getString(message)
        val subError = mContext.getString(subMessage)
        bindErrorLayout(errorHolder, imgError, error, subError)
    }

    protected fun showNoDataErrorWithAction(
        errorHolder: View,
        imgError: Int = R.drawable.no_items,
        message: Int,
        onClickListener: View.OnClickListener,
        showActionBtn: Boolean,
        actionBtnTitle: String
    ) {
        val error = mContext.getString(message)
        // Uses the overload with the action button, which shows either the button or the
        // sub-message, never both.
        bindErrorLayout(
            errorHolder,
            imgError,
            error,
            onClickListener,
            showActionBtn,
            actionBtnTitle
        )
    }

    protected fun showNoNetworkError(
        errorHolder: View,
        imgError: Int = R.drawable.no_network,
        message: Int,
        subMessage: Int
    ) {
        val error = mContext.getString(message)
        val subError = mContext.getString(subMessage)
        bindErrorLayout(errorHolder, imgError, error, subError)
    }

    /**
     * message is already text, for example from the server, so only subMessage is resolved.
     */
    protected fun showServerError(
        errorHolder: View,
        imgError: Int = R.drawable.something_went_wrong,
        message: String,
        subMessage: Int
    ) {
        val subError = mContext.getString(subMessage)
        bindErrorLayout(errorHolder, imgError, message, subError)

    }

    protected fun showGeneralError(
        errorHolder: View,
        imgError: Int = R.drawable.something_went_wrong,
        message: Int,
        subMessage: Int
    ) {
        val error = mContext.getString(message)
        val subError = mContext.getString(subMessage)
        bindErrorLayout(errorHolder, imgError, error, subError)
    }

    /**
     * errorHolder must contain an ImageView R.id.img and TextViews tvError and txtSubError; if any
     * is missing, the cast or the text assignment throws.
     */
    private fun bindErrorLayout(
        errorHolder: View,
        imgError: Int,
        error: String,
        subError: String
    ) {
        (errorHolder.findViewById(R.id.img) as ImageView).setImageDrawable(
            ResourcesCompat.getDrawable(
                mContext.resources,
                imgError,
                null
            )
        )
        errorHolder.findViewById<TextView>(R.id.tvError).text = error
        errorHolder.findViewById<TextView>(R.id.txtSubError).text = subError
    }

    private fun bindErrorLayout(
        errorHolder: View,
        imgError: Int,
        error: String,
        onClickListener: View.OnClickListener? = null,
        showActionBtn: Boolean = false,
        actionBtnTitle: String = ""
    ) {
        (errorHolder.findViewById(R.id.img) as ImageView).setImageDrawable(
            ResourcesCompat.getDrawable(
                mContext.resources,
                imgError,
                null
            )
        )
        errorHolder.findViewById<TextView>(R.id.tvError).text = error
        // The action button is optional in the layout; without it, only the image and message are
        // set, and txtSubError keeps its old text and visibility.
        if (errorHolder.findViewById<TextView>(R.id.btnErrorAction) != null) {
            // true shows the button and hides the sub-message; false does the reverse. The title
            // and listener are set either way, and a null listener removes any earlier click
            // handler.
            if (showActionBtn) {
                errorHolder.findViewById<TextView>(R.id.btnErrorAction).visibility = View.VISIBLE
                errorHolder.findViewById<TextView>(R.id.txtSubError).visibility = View.GONE
            } else {
                errorHolder.findViewById<TextView>(R.id.txtSubError).visibility = View.VISIBLE
                errorHolder.findViewById<TextView>(R.id.btnErrorAction).visibility = View.GONE
            }
            errorHolder.findViewById<TextView>(R.id.btnErrorAction).text = actionBtnTitle
            errorHolder.findViewById<TextView>(R.id.btnErrorAction)
                .setOnClickListener(onClickListener)
        }
    }

    protected fun onAnyError(throwable: Throwable?) {
        throwable?.printStackTrace()
    }

    /**
     * requireView throws if called before onCreateView or after the view is destroyed; the root
     * must hold a LinearLayout errorHolder.
     */
    protected fun showErrorLayout(show: Boolean) {
        if (show)
            requireView().findViewById<LinearLayout>(R.id.errorHolder).visibility = View.VISIBLE
        else
            requireView().findViewById<LinearLayout>(R.id.errorHolder).visibility = View.GONE
    }

    /**
     * A ProgressBar argument resolves to the more specific overload below, which does the same
     * thing.
     */
    protected fun showProgress(progressBar: View, show: Boolean) {
        if (show) progressBar.visibility = View.VISIBLE
        else progressBar.visibility = View.GONE
    }

    protected fun showToast(message: String?) {
        UiUtils.showToast(mContext, message)
    }

    /**
     * Uses the fragment's own view, which is null outside the view lifetime. Any type other than
     * WARING or SUCCESS is shown as an error.
     */
    protected fun showSnackBar(message: Pair<String, SnackbarTypes>) {

        if (message.second == SnackbarTypes.WARING)
            SnackbarHelper.showWarningMessage(mContext, view, message.first)
        else if (message.second == SnackbarTypes.SUCCESS)
            SnackbarHelper.showSuccessMessage(mContext, view, message.first)
        else
            SnackbarHelper.showErrorMessage(mContext, view, message.first)
    }

    protected fun showSnackBar(view: View, message: Pair<String, SnackbarTypes>) {

        if (message.second == SnackbarTypes.WARING)
            SnackbarHelper.showWarningMessage(mContext, view, message.first)
        else if (message.second == SnackbarTypes.SUCCESS)
            SnackbarHelper.showSuccessMessage(mContext, view, message.first)
        else
            SnackbarHelper.showErrorMessage(mContext, view, message.first)
    }

    protected fun showProgress(progressBar: ProgressBar, show: Boolean) {
        if (show) progressBar.visibility = View.VISIBLE
        else progressBar.visibility = View.GONE
    }

    protected fun replaceFragments(
        containerId: Int, fragment: Fragment, fragmentTag: String
    ) {

        // Uses childFragmentManager, so containerId must be inside this fragment's view; commit
        // runs asynchronously and adds no back stack entry.
        childFragmentManager.beginTransaction()
            .replace(containerId, fragment, fragmentTag)
            .commit()
    }

    protected fun replaceFragments(
        containerId: Int,
        fragment: Fragment,
        fragmentTag: String,
        backStackTag: String?,
        addToBackStack: Boolean
    ) {

        val transaction = childFragmentManager.beginTransaction()
        // Added to the same transaction before the replace, so Back reverses the replace; a null
        // backStackTag gives an unnamed entry.
        if (addToBackStack) transaction.addToBackStack(backStackTag)
        transaction.replace(containerId, fragment, fragmentTag).commit()
    }

}

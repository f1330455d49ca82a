/*
 * Base class for bottom-sheet dialogs. It inflates a subclass layout and, once the host activity
 * exists, runs setup through a fixed series of abstract hooks. Subclasses register Rx
 * subscriptions through addDisposable, and all of them are cleared when the view is destroyed, so
 * a recreated view starts with none left over. The show*Error helpers resolve string resources
 * through the stored activity context and fill a shared error layout. That layout is found by the
 * ids imgErrorIcon, txtError, txtSubError and, optionally, btnErrorAction.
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
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.res.ResourcesCompat

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixnonix.ihf.R

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Set from the host activity in onActivityCreated. If no activity is attached it stays
     * uninitialized, and any helper that then reads it throws.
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
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutID(), container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Order matters: the context is stored first because helpers used by the hooks read
        // mContext. View models are created before bindViewModel subscribes to them, and listeners
        // are attached only after views and bindings exist.
        initializeContext()
        initViews()
        onActivityReady(savedInstanceState)
        initViewModel(savedInstanceState)
        bindViewModel()
        setListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes every subscription added through addDisposable but leaves the container
        // usable, so subscriptions added after the view is recreated are still tracked.
        unBindViewModel()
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
        compositeDisposable.clear()
    }

    protected fun onAnyError(throwable: Throwable?) {
        throwable?.printStackTrace()
    }

    protected fun showNodataError(
        errorHolder: View, @DrawableRes imgError: Int = R.drawable.no_items, message: Int, subMessage: Int
    ) {
        // Both resource ids are resolved to text here, then the four-argument overload sets the
        // icon, title and sub-message.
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

        // No sub-message string is passed, so this resolves to the overload that toggles the
        // action button, which acts on it only when the holder contains btnErrorAction.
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
        // message is already a String, so only subMessage is resolved from resources.
        bindErrorLayout(errorHolder, imgError, message, mContext.getString(subMessage))

    }

    protected fun showGeneralError(
        errorHolder: View, @DrawableRes imgError: Int = R.drawable.something_went_wrong, message: Int, subMessage: Int
    ) {
        bindErrorLayout(errorHolder, imgError, mContext.getString(message), mContext.getString(subMessage))

    }

    /**
     * Sets the icon, title and sub-message. The holder must contain all three ids, otherwise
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
     * Handles two layouts. Without btnErrorAction, only the icon and title are set. With it,
     * button and sub-message are shown one at a time: showActionBtn = true shows the button titled
     * actionBtnTitle and hides the sub-message, and false hides the button and shows the
     * sub-message with whatever text it already holds.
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
            // The listener is attached even when the button is hidden, so it is in place if a
            // later call shows the button.
            errorHolder.findViewById<TextView>(R.id.btnErrorAction)
                .setOnClickListener(onClickListener)
        }
    }


}

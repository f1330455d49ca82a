/*
 * Gives dialog fragments a transparent window background and inflates the subclass's layout. Once
 * the host activity exists, it stores that activity as mContext and then runs the subclass hooks
 * in a fixed order: views, activity-ready, view model creation, binding, then listeners. Rx
 * subscriptions passed to addDisposable are cleared when the view is destroyed, so each view
 * lifetime starts with an empty container.
 */
package com.ixnonix.ihf.ui.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.ixnonix.ihf.utils.UiUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import android.content.Context

abstract class BaseDialogFragment : DialogFragment() {
    /**
     * Assigned only in initializeContext and only when activity is non-null; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    protected lateinit var mContext: Context
    /**
     * clear() rather than dispose() keeps this container usable, so a recreated view can add new
     * subscriptions.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // make background color of the dialog window default to:  android:background="@android:color/transparent"
        val window = dialog?.window
        // dialog is null when the fragment is not shown as a dialog, and the ?. chain then skips
        // the background change.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


        return inflater.inflate(getLayoutID(), container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs first because any hook, or showToast called from one, reads mContext.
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
        super.onDestroyView()
        unBindViewModel()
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

    protected fun onAnyError(throwable: Throwable?) {
        throwable?.printStackTrace()
    }

    protected fun showToast(message: String?) {
        UiUtils.showToast(mContext, message)
    }
}

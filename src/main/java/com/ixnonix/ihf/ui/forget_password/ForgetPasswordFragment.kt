/*
 * Lets the user request a password reset from a username or email field and a submit button,
 * backed by ForgetPasswordViewModel. Each keystroke goes to the view model for validation, and
 * validation errors, loading state and the reset result come back as Rx streams observed on the
 * main thread and kept through addDisposable. Submit disables the button until a result or error
 * arrives, then re-enables it. A successful reset shows a dialog whose OK button closes this
 * screen and opens login. initViewModel has to run before setListeners and bindViewModel, since
 * both read the lateinit view model.
 */
package com.ixnonix.ihf.ui.forget_password

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.textfield.TextInputLayout
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.LoginFrom
import com.ixnonix.ihf.data.models.ProfileValidationTypes
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.extension.disableButton
import com.ixnonix.ihf.extension.enableButton
import com.ixnonix.ihf.ui.base.BaseFragment
import com.ixnonix.ihf.ui.login.LoginActivity
import com.ixnonix.ihf.utils.SnackbarTypes
import com.ixnonix.ihf.utils.UiUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ForgetPasswordFragment : BaseFragment() {

    private lateinit var forgetPasswordViewModel: ForgetPasswordViewModel

    override fun getLayoutID(): Int = R.layout.fragment_forget_password

    override fun initViews() {
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
    }

    override fun setListeners() {
        // The view!! calls assume setListeners runs only once the fragment's view exists, and
        // throw otherwise.
        view!!.findViewById<Button>(R.id.btnSubmit).setOnClickListener { onBtnSubmitClicked() }
        view!!.findViewById<EditText>(R.id.etUsernameEmail)
            .addTextChangedListener(onMailOrUsernameChangeText)

        val constraintLayout = view!!.findViewById<ConstraintLayout>(R.id.forgetPasswordLayout)
        UiUtils.hideKeyboardLostFocus(mContext, constraintLayout)
    }

    private fun onBtnSubmitClicked() {
        // The button stays in its disabled, light-green state until handleResetPasswordStatus or
        // the error handler below re-enables it.
        val btnSubscribe = view!!.findViewById<Button>(R.id.btnSubmit)
        btnSubscribe.disableButton(
            mContext,
            R.drawable.shape_bottom_rounded_rectangular_solid_light_green
        )

        bindResetPassword()
    }

    private fun bindResetPassword() {
        // The field's text is read at click time and sent as typed, with no trimming. The request
        // runs on the io scheduler, and its result is handled on the main thread.
        val disposable = forgetPasswordViewModel.resetPassword(
            view!!.findViewById<EditText>(R.id.etUsernameEmail).text.toString()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handleResetPasswordStatus(it) }, { error ->
                view?.findViewById<Button>(R.id.btnSubmit)?.enableButton(
                    mContext,
                    R.drawable.shape_bottom_rounded_rectangular_solid_green
                )
                // Unlike the success path, the error path uses safe calls on view, so the button
                // is left alone if the view is gone, and the error still reaches onAnyError.
                onAnyError(error)
            })

        addDisposable(disposable)
    }

    private val onMailOrUsernameChangeText = object : TextWatcher {
        override fun afterTextChanged(etUsername: Editable?) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // The return value is ignored here, and this fragment sets the field's error text only
            // from forgetPasswordValidationObservable.
            forgetPasswordViewModel.isUsernameOrEmailValid(s.toString())
        }
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        // Tying the provider to this fragment keeps one view model instance for the fragment
        // across configuration changes.
        forgetPasswordViewModel = ViewModelProviders.of(this,
            ForgetPasswordViewModelFactory(this.activity?.application))
            .get(ForgetPasswordViewModel::class.java)
    }

    override fun bindViewModel() {
        addDisposable(bindLoadingObservable())
        addDisposable(bindForgetPasswordValidationObservable())
    }

    private fun bindForgetPasswordValidationObservable(): Disposable {
        return forgetPasswordViewModel.forgetPasswordValidationObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ error ->
                showError(
                    error
                )
            }, ::onAnyError)
    }

    /**
     * Only USERNAME_EMAIL errors change the UI, by setting the error text on tlEmailOrUsername. A
     * null first value clears that error, and every other validation type is ignored.
     */
    private fun showError(error: Pair<String?, ProfileValidationTypes>) {
        when (error.second) {
            ProfileValidationTypes.USERNAME_EMAIL -> view!!.findViewById<TextInputLayout>(R.id.tlEmailOrUsername).error =
                error.first
            else -> {}
        }
    }

    private fun handleResetPasswordStatus(status: Status<ApiResponse<Any>>) {
        val btnSubscribe = view!!.findViewById<Button>(R.id.btnSubmit)
        // Re-enabling comes before the branch, so the user can retry after every status, failures
        // included.
        btnSubscribe.enableButton(
            mContext,
            R.drawable.shape_bottom_rounded_rectangular_solid_green
        )


        // ERROR and NO_NETWORK treat message and subMessage as string resource ids. SERVER_ERROR
        // shows the server's text as is, local validation errors use a snackbar, and any other
        // code gets a generic toast.
        when (status.statusCode) {

            StatusCode.SUCCESS -> {
                onSuccessRestPassword(status)
            }

            StatusCode.ERROR -> {
                UiUtils.showToast(mContext, getString(status.message))
            }

            StatusCode.SERVER_ERROR -> {
                UiUtils.showToast(mContext, status.serverMessage)
            }

            StatusCode.NO_NETWORK -> {
                UiUtils.showToast(mContext, getString(status.subMessage))
            }

            StatusCode.ERROR_LOCAL_VALIDATION -> {
                showSnackBar(
                    Pair(
                        getString(status.message),
                        SnackbarTypes.ERROR
                    )

                )
            }

            else -> {
                UiUtils.showToast(mContext, getString(R.string.someThingWentWrong))
            }
        }
    }

    private fun onSuccessRestPassword(status: Status<ApiResponse<Any>>) {
        activity?.let {
            // The dialog text is the response's own message, or an empty string when data or its
            // message is null.
            UiUtils.showBasicDialog(it,
                status.data?.message ?: "",
                getString(R.string.ok),

                DialogInterface.OnClickListener { _, _ ->
                    activity?.finish()
                    // The current activity is finished before login starts, so back navigation
                    // from login does not return here.
                    LoginActivity.startActivity(
                        mContext,
                        false,
                        LoginFrom.FROM_SPLASH,

                        )
                }

            )
        }


    }

    private fun bindLoadingObservable(): Disposable {
        // Each boolean emitted by mLoadingObservable shows or hides the prLoading view.
        return forgetPasswordViewModel.mLoadingObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ mShowProgressDialog ->
                showProgress(
                    view!!.findViewById(
                        R.id.prLoading
                    ), mShowProgressDialog
                )
            }, ::onAnyError)
    }

    override fun onDestroyView() {
        // The view model is notified while this fragment's state is still intact, before the base
        // class tears the view down.
        forgetPasswordViewModel.onViewDestroy()
        super.onDestroyView()
    }

    companion object {

        /**
         * The activity passes this as the fragment's transaction tag when it adds the fragment.
         */
        const val TAG = "ForgetPasswordFragment"

        fun newInstance(): ForgetPasswordFragment {
            return ForgetPasswordFragment()
        }
    }
}

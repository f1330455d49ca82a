/*
 * Screen for changing the user's password. Each of the three fields passes its text to the view
 * model's validators as the user types. Field errors come back as (message, field type) pairs and
 * are shown on the matching input layouts. Tapping the button disables it, sends the three values
 * through changePassword and handles the returned Status on the main thread.
 * changePasswordViewModel is lateinit, so initViewModel must run before bindViewModel, the text
 * watchers or a button tap use it.
 */
package com.ixnonix.ihf.ui.change_password

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.LoginFrom
import com.ixnonix.ihf.data.models.ProfileValidationTypes
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.extension.disableButton
import com.ixnonix.ihf.extension.enableButton
import com.ixnonix.ihf.ui.base.BaseToolBarFragment
import com.ixnonix.ihf.ui.login.LoginActivity
import com.ixnonix.ihf.utils.SnackbarTypes
import com.ixnonix.ihf.utils.UiUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_change_password.*

class ChangePasswordFragment : BaseToolBarFragment() {



    companion object {
        const val TAG = "ChangePasswordFragment"


        fun newInstance(): ChangePasswordFragment {
            return ChangePasswordFragment()
        }
    }


    // Set only in initViewModel; reading it before then throws
    // UninitializedPropertyAccessException.
    private lateinit var changePasswordViewModel: ChangePasswordViewModel

    // Each keystroke sends the whole current text to the validator. Nothing here reads a result,
    // so field errors show up only through the validation subscription.
    private val onConfirmPasswordChangeText: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            changePasswordViewModel.isConfirmPasswordValid(s.toString())
        }

        override fun afterTextChanged(s: Editable?) {

        }
    }

    // Same pattern as the confirm watcher, for the new password field.
    private val onNewPasswordChangeText: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            changePasswordViewModel.isNewPasswordValid(s.toString())
        }

        override fun afterTextChanged(s: Editable?) {

        }
    }

    // Same pattern, for the old password field.
    private val onOldPasswordChangeText: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            changePasswordViewModel.isPasswordValid(s.toString())
        }

        override fun afterTextChanged(s: Editable?) {

        }
    }


    override fun onActivityReady(savedInstanceState: Bundle?) {
    }

    // The cast throws ClassCastException if detailsToolbar in the layout is not a Toolbar.
    override fun initViews() {
        val image = detailsToolbar as Toolbar
        setToolbar(image, getString(R.string.change_password), true, R.drawable.left_arrow)
    }

    override fun setListeners() {
        etOldPassword.addTextChangedListener(onOldPasswordChangeText)
        etNewPassword.addTextChangedListener(onNewPasswordChangeText)
        etConfirmNewPassword.addTextChangedListener(onConfirmPasswordChangeText)
        btnChange.setOnClickListener {
            onChangeBtnClicked()
        }
        UiUtils.hideKeyboardLostFocus(mContext, changePasswordLayout)
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_change_password
    }

    // ViewModelProviders scopes the instance to this fragment, so the same view model survives
    // configuration changes. The factory receives null if the fragment has no activity.
    override fun initViewModel(bundle: Bundle?) {
        changePasswordViewModel =
            ViewModelProviders.of(this, ChangePasswordViewModelFactory(activity?.application)).get(ChangePasswordViewModel::class.java);
    }

    // Both subscriptions go through addDisposable, so they share the fragment's disposal.
    override fun bindViewModel() {
        addDisposable(bindChangePasswordValidationSubject())
        addDisposable(bindLoading())
    }

    // mLoadingObservable is a BehaviorSubject, so a new subscription first gets the latest loading
    // state. The progress bar is updated on the main thread because it touches views.
    private fun bindLoading(): Disposable {
        return changePasswordViewModel.mLoadingObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ shouldShow: Boolean ->
                showProgress(
                    blackTransparentProgressbar,
                    shouldShow
                )
            }, { throwable: Throwable -> onAnyError(throwable) })
    }

    // There is no observeOn here, so showError runs on whatever thread emits. Emissions must come
    // from the main thread, because setError changes views.
    private fun bindChangePasswordValidationSubject(): Disposable {
        return changePasswordViewModel.changePasswordValidationObservable
            .subscribe({ pair ->
                showError(pair)
            }, { throwable: Throwable -> onAnyError(throwable) })
    }

    // CONFIRM_PASSWORD puts the same message on both the new and confirm fields. Other validation
    // types are ignored.
    private fun showError(pair: Pair<String?, ProfileValidationTypes>) {

        when (pair.second) {

            ProfileValidationTypes.PASSWORD -> tlOldPassword.setError(pair.first)
            ProfileValidationTypes.NEW_PASSWORD -> tlNewPassword.setError(pair.first)
            ProfileValidationTypes.CONFIRM_NEW_PASSWORD -> tlConfirmNewPassword.setError(pair.first)
            ProfileValidationTypes.CONFIRM_PASSWORD -> {
                tlNewPassword.setError(pair.first)
                tlConfirmNewPassword.setError(pair.first)
            }
            else -> {
            }
        }
    }

    private fun onChangeBtnClicked() {
        // The button stays disabled until a response or error arrives, so repeated taps cannot send
        // duplicate requests.
        btnChange.disableButton(mContext, R.drawable.shape_bottom_rounded_rectangular_solid_light_green)
        // The returned Disposable is added through addDisposable, so this request is tied
        // to the fragment's disposal.
        addDisposable(bindChangePassword())
    }

    // The three field values are read once, at tap time. If the stream fails, the button is
    // enabled again before the error is reported; otherwise handleChangePasswordResponse enables
    // it.
    private fun bindChangePassword(): Disposable {
        return changePasswordViewModel.changePassword(
            etOldPassword.text.toString(),
            etNewPassword.text.toString(),
            etConfirmNewPassword.text.toString()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ status: Status<ApiResponse<Any>> ->
                handleChangePasswordResponse(
                    status
                )
            }, { throwable: Throwable ->
                btnChange.enableButton(mContext, R.drawable.shape_bottom_rounded_rectangular_solid_green)
                onAnyError(throwable)
            })
    }

    // The button is enabled before the branch is chosen, so every status leaves it usable. For
    // SUCCESS, a null server message falls back to the string resource in status.message, and the
    // activity is then closed.
    private fun handleChangePasswordResponse(status: Status<ApiResponse<Any>>) {
        btnChange.enableButton(mContext, R.drawable.shape_bottom_rounded_rectangular_solid_green)
        when (status.statusCode) {
            StatusCode.SUCCESS -> {
                UiUtils.showToast(
                    mContext,
                    status.data?.message ?: getString(status.message)
                )
                activity?.finish()
            }
            StatusCode.NO_NETWORK -> UiUtils.showToast(mContext, getString(status.subMessage))
            // status.data?.message may be null here, and it is passed to showToast unchanged.
            StatusCode.ERROR -> UiUtils.showToast(mContext, status.data?.message)
            StatusCode.SERVER_ERROR -> UiUtils.showToast(mContext, status.serverMessage)
            // IDLE needs no action.
            StatusCode.IDLE -> {
            }
            StatusCode.ERROR_LOCAL_VALIDATION -> showSnackBar(
                Pair(
                    getString(status.message),
                    SnackbarTypes.ERROR
                )
            )
            // An unauthorized response sends the user back to login instead of showing a message.
            StatusCode.NOT_AUTHORIZED -> navigateToLoginActivity()
            else -> UiUtils.showToast(mContext, getString(R.string.someThingWentWrong))
        }
    }

    // The host activity is finished after LoginActivity starts, so going back does not return to
    // this screen.
    private fun navigateToLoginActivity() {
        LoginActivity.startActivity(
            mContext,
            false,
            LoginFrom.FROM_SPLASH
        )
        activity?.finish()
    }

    // The view model is told first, then the superclass tears the view down.
    override fun onDestroyView() {
        changePasswordViewModel.onViewDestroy()
        super.onDestroyView()
    }

}

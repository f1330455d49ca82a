/*
 * Validates the username or email typed on the forget-password screen and, only when it passes,
 * asks the repository to send a reset mail. The returned Single shows progress on subscribe and
 * hides it on success or error. It turns a thrown error into Status.Error, then maps every result
 * through validateResponse into success, no-network, server-error or generic error. Field messages
 * travel separately on forgetPasswordValidationObservable, and onViewDestroy cancels the
 * repository's pending calls.
 */
package com.ixnonix.ihf.ui.forget_password

import android.content.Context
import android.text.TextUtils
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.ProfileValidationTypes
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.data.models.forgetr_password.ForgetPasswordRequest
import com.ixnonix.ihf.ui.base.BaseViewModel
import com.ixnonix.ihf.utils.ValidationUtils
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import kotlin.Pair

class ForgetPasswordViewModel(val context: Context,
                              val repository: ForgetPasswordRepository) : BaseViewModel() {

    /**
     * Emits one pair per validation run: the message to show, or null when the field passed,
     * paired with the field it belongs to. A PublishSubject keeps no history, so only subscribers
     * present at that moment see each pair.
     */
    var forgetPasswordValidationObservable: PublishSubject<Pair<String?, ProfileValidationTypes>> = PublishSubject.create()

    /**
     * Invalid input returns an already-completed Single with a local validation status and makes
     * no network call. By then the field error has already been pushed on
     * forgetPasswordValidationObservable.
     */
    fun resetPassword(emailOrUsername: String): Single<Status<ApiResponse<Any>>> {
        return if (isValidForm(emailOrUsername)) {
            callResetPasswordApi(emailOrUsername)
        } else {
            Single.just(Status.ErrorLocalValidation(R.string.pleaseFillAllRequirdFields))
        }
    }

    private fun callResetPasswordApi(emailOrUsername: String): Single<Status<ApiResponse<Any>>> {
        return repository.resetPassword(ForgetPasswordRequest(emailOrUsername), "FORGET_PASSWORD_TAG")
                .doOnSubscribe { handleDoOnSubscribe() }
                .doOnSuccess { handleDoOnSuccess() }
                .doOnError { handleDoOnError() }
                .onErrorReturn { handleOnErrorReturn(it) }
                .map { mapForgetPasswordResponse(it) }
    }

    private fun mapForgetPasswordResponse(response: Status<ApiResponse<Any>>): Status<ApiResponse<Any>> {
        // Any status code not listed below falls to a generic Status.Error.
        return when (validateResponse(response)) {
            StatusCode.VALID -> onResponseValid(response)
            StatusCode.ERROR -> onResponseError()
            StatusCode.NO_NETWORK -> onNoNetwork()
            StatusCode.SERVER_ERROR -> onServerError(response)
            else -> onOtherError()
        }
    }

    private fun onResponseValid(response: Status<ApiResponse<Any>>): Status<ApiResponse<Any>> {
        return Status.Success(response.data, R.string.reset_mail_sent_successfully)
    }

    private fun onNoNetwork(): Status<ApiResponse<Any>> {
        return Status.NoNetwork()
    }

    private fun onResponseError(): Status<ApiResponse<Any>> {
        return Status.Error()
    }

    private fun onOtherError(): Status<ApiResponse<Any>> {
        return Status.Error()
    }

    /**
     * The emptiness check and the text shown both read response.data?.message; a missing
     * message falls back to the generic text.
     */
    private fun onServerError(response: Status<ApiResponse<Any>>): Status<ApiResponse<Any>> {
        return if (!TextUtils.isEmpty(response.data?.message)) {
            Status.ServerError(response.data?.message!!)
        } else Status.ServerError(context.getString(R.string.someThingWentWrong))
    }


    private fun handleDoOnError() {
        showProgress(false)
    }

    private fun handleDoOnSuccess() {
        showProgress(false)
    }

    private fun handleDoOnSubscribe() {
        showProgress(true)
    }

    private fun handleOnErrorReturn(it: Throwable): Status<ApiResponse<Any>> {
        it.printStackTrace()
        showProgress(false)
        return Status.Error()
    }

    fun isUsernameOrEmailValid(usernameOrEmail: String): Boolean {
        // Checks run in order: empty field first, then format. The first failure publishes its
        // message and stops. Passing publishes a null message so the view can clear an earlier
        // error.
        return when {
            !ValidationUtils.isFieldValid(usernameOrEmail) -> {
                forgetPasswordValidationObservable
                        .onNext(Pair(context.getString(R.string.emialOrUsernameRequired), ProfileValidationTypes.USERNAME_EMAIL))
                false
            }
            !ValidationUtils.isUsernameOrEmailValid(usernameOrEmail) -> {
                forgetPasswordValidationObservable
                        .onNext(Pair(context.getString(R.string.notValidEmailOrUsername), ProfileValidationTypes.USERNAME_EMAIL))
                false
            }
            else -> {
                forgetPasswordValidationObservable.onNext(Pair(null, ProfileValidationTypes.USERNAME_EMAIL))
                true
            }
        }
    }


    private fun isValidForm(emailOrUserName: String): Boolean {
        return isUsernameOrEmailValid(emailOrUserName)
    }

    override fun onViewDestroy() {
        repository.cancelAPIs()
    }
}

/*
 * Validates the change-password form and turns the repository's reply into a Status for the
 * screen. Each field check pushes a message and field-type pair to
 * changePasswordValidationObservable, and a null message clears that field's error. changePassword
 * runs the three field checks, then the match check, then the API call. Progress shows on
 * subscribe and hides on success or error, and onViewDestroy cancels tagged requests.
 */
package com.ixnonix.ihf.ui.change_password

import android.content.Context
import android.text.TextUtils
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.ProfileValidationTypes
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.data.models.StatusCode
import com.ixnonix.ihf.data.models.dto.ApiResponse
import com.ixnonix.ihf.ui.base.BaseViewModel
import com.ixnonix.ihf.utils.ValidationUtils
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

class ChangePasswordViewModel (
    val context: Context,
    val changePasswordRepository: ChangePasswordRepository
) : BaseViewModel() {

    /**
     * As a PublishSubject it replays nothing, so a subscriber added after a check misses that
     * result.
     */
    var changePasswordValidationObservable: PublishSubject<Pair<String?, ProfileValidationTypes>> = PublishSubject.create()


    /**
     * Example: all fields pass their own checks but the new and confirm passwords differ. The
     * match check then emits passwordNotMatched for CONFIRM_PASSWORD, and Idle is returned with no
     * request.
     */
    fun changePassword(oldPassword : String? , newPassword : String?, confirmPassword :  String? ): Single<Status<ApiResponse<Any>>> {
        return if (isFormValid(oldPassword, newPassword, confirmPassword)) {
            if (isConfirmPasswordValid(newPassword, confirmPassword)){
                // The non-null assertions rely on the form check having already passed for these
                // values.
                callChangePasswordApi(oldPassword!!, newPassword!!)
            }else{
                Single.just(Status.Idle())
            }
        } else {
            // Returned when any one field check fails; the per-field messages have already been
            // emitted.
            Single.just(Status.ErrorLocalValidation(R.string.pleaseFillAllRequirdFields))
        }
    }

    private fun callChangePasswordApi(
        oldPassword: String,
        newPassword: String
    ): Single<Status<ApiResponse<Any>>> {
        // The token is read twice. When none is stored, NotAuthorized with loginAgain is returned
        // and no request is made.
        if (changePasswordRepository.getApiToken() != null) {
            // onErrorReturn comes after doOnError, so a failure first hides progress and then
            // becomes Status.Error. map sits last, so that Error also goes through
            // mapChangePasswordResponse.
            return changePasswordRepository
                .changePassword(
                    oldPassword, newPassword, changePasswordRepository.getApiToken()!!
                ).doOnSubscribe {
                    handleDoOnSubscribe()

                }.doOnSuccess {
                    handleDoOnSuccess()
                }.doOnError {
                    handleDoOnError()

                }.onErrorReturn {
                    onErrorReturn(it)
                }.map {
                    mapChangePasswordResponse(it)
                }
        } else {
            return Single.just(Status.NotAuthorized(null, message = R.string.loginAgain))
        }
    }

    private fun mapChangePasswordResponse(it: Status<ApiResponse<Any>>): Status<ApiResponse<Any>> {
        return when (validateResponse(it)) {
            StatusCode.VALID -> {
                onSuccess(it)
            }

            StatusCode.NO_NETWORK -> {
                Status.NoNetwork()
            }

            StatusCode.SERVER_ERROR -> {
                onServerError(it)
            }

            else -> {
                // Any other code from validateResponse gives an Error with no data.
                Status.Error(data = null)
            }
        }
    }

    private fun onSuccess(it: Status<ApiResponse<Any>>): Status<ApiResponse<Any>> {
        // The server's message wins; without one, the validationMailSentSuccessfully string
        // resource is used.
        return if (it.data?.message != null) {
            Status.Success(it.data, serverMessage = it.data?.message!!)
        } else {
            Status.Success(it.data, msg = R.string.validationMailSentSuccessfully)
        }
    }

    private fun onServerError(it: Status<ApiResponse<Any>>): Status<ApiResponse<Any>> {

        // A null or empty server message falls back to the someThingWentWrong text.
        return if (!TextUtils.isEmpty(it.data?.message)) {
            Status.ServerError(serverMessage = it.data?.message!!)

        } else {
            Status.ServerError(serverMessage = context.getString(R.string.someThingWentWrong))
        }
    }

    private fun onErrorReturn(it: Throwable): Status<ApiResponse<Any>> {
        // The throwable is only printed; the caller sees a plain Error with no cause.
        it.printStackTrace()
        return Status.Error(data = null)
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


    /**
     * This two-argument overload compares new and confirm and reports under CONFIRM_PASSWORD. The
     * public one-argument version reports under CONFIRM_NEW_PASSWORD.
     */
    private fun isConfirmPasswordValid(newPassword : String? , confirmPassword: String?) : Boolean {
        return if (!ValidationUtils.isPasswordAndConfirmPasswordValid(newPassword,confirmPassword)) {
            changePasswordValidationObservable.onNext(
                Pair(context.getString(R.string.passwordNotMatched), ProfileValidationTypes.CONFIRM_PASSWORD))
            false
        } else {
            changePasswordValidationObservable.onNext(Pair(null, ProfileValidationTypes.CONFIRM_PASSWORD))
            true
        }
    }

    /**
     * Used for the old password: presence first, then size, so at most one message is emitted per
     * call.
     */
    fun isPasswordValid(password: String?): Boolean {
        return if (!ValidationUtils.isFieldValid(password)) {
            changePasswordValidationObservable.onNext(
                Pair(context.getString(R.string.PasswordRequired), ProfileValidationTypes.PASSWORD)
            )
            false
        }else if (!ValidationUtils.isPasswordSizeValid(password)) {
            changePasswordValidationObservable.onNext(
                Pair(
                    context.getString(R.string.notValidPasswordSize),
                    ProfileValidationTypes.PASSWORD
                )
            )
            false
        }

        else {
            changePasswordValidationObservable.onNext(Pair(null, ProfileValidationTypes.PASSWORD))
            true
        }
    }


    /**
     * The new password must meet the registration rule, not just the size rule used for the old
     * one.
     */
    fun isNewPasswordValid(newPassword: String?): Boolean {
        return if (!ValidationUtils.isFieldValid(newPassword)) {
            changePasswordValidationObservable.onNext(
                Pair(context.getString(R.string.PasswordRequired), ProfileValidationTypes.NEW_PASSWORD)
            )
            false
        }

        else if (!ValidationUtils.isRegistrationPasswordValid(newPassword!!)) {
            changePasswordValidationObservable.onNext(
                Pair(
                    context.getString(R.string.PasswordValidationText),
                    ProfileValidationTypes.NEW_PASSWORD
                )
            )
            false
        } else {
            changePasswordValidationObservable.onNext(Pair(null, ProfileValidationTypes.NEW_PASSWORD))
            true
        }
    }

    /**
     * The confirm field gets the same registration rule on its own, before it is compared with the
     * new password.
     */
    fun isConfirmPasswordValid(confirmPassword: String?): Boolean {
        return if (!ValidationUtils.isFieldValid(confirmPassword)) {
            changePasswordValidationObservable.onNext(
                Pair(context.getString(R.string.PasswordRequired), ProfileValidationTypes.CONFIRM_NEW_PASSWORD)
            )
            false
        }

        else if (!ValidationUtils.isRegistrationPasswordValid(confirmPassword!!)) {
            changePasswordValidationObservable.onNext(
                Pair(
                    context.getString(R.string.PasswordValidationText),
                    ProfileValidationTypes.CONFIRM_NEW_PASSWORD
                )
            )
            false
        } else {
            changePasswordValidationObservable.onNext(Pair(null, ProfileValidationTypes.CONFIRM_NEW_PASSWORD))
            true
        }
    }


    // Every field is validated so that each one reports its own error.
    private fun isFormValid(
        oldPassword: String?, newPassword: String?, confirmPassword: String?
    ): Boolean {
        // Kotlin's infix and evaluates both operands, unlike &&.
        return isPasswordValid(oldPassword) and isNewPasswordValid(newPassword) and isConfirmPasswordValid(confirmPassword)
    }

    override fun onViewDestroy() {
        // Stops any in-flight change-password request so it does not finish after the screen is
        // gone.
        changePasswordRepository.cancelAPIs()
    }

}

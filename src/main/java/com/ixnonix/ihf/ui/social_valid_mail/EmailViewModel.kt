/*
 * Checks an email with the same two ValidationUtils tests in the same order, for two uses.
 * isEmailValid emits a (string resource, EMAIL) pair on validMailSubject for live feedback and
 * returns whether both tests passed. onConfirmButtonClicked returns an already-completed Single
 * holding Error, or Success carrying the email.
 */
package com.ixnonix.ihf.ui.social_valid_mail

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.ProfileValidationTypes
import com.ixnonix.ihf.data.models.Status
import com.ixnonix.ihf.ui.base.BaseViewModel
import com.ixnonix.ihf.utils.ValidationUtils
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

class EmailViewModel : BaseViewModel() {

    var validMailSubject: PublishSubject<Pair<Int, ProfileValidationTypes>> = PublishSubject.create<Pair<Int, ProfileValidationTypes>>()

    override fun onViewDestroy() {

    }

    fun isEmailValid(email : String): Boolean {
        // isFieldValid is checked first, so an input failing both tests emits only one pair.
        // Either failure yields not_valid_email.
        when {
            !ValidationUtils.isFieldValid(email) -> validMailSubject.onNext(
                Pair(
                    R.string.not_valid_email, ProfileValidationTypes.EMAIL))
            !ValidationUtils.isEmailValid(email) -> validMailSubject.onNext(Pair(R.string.not_valid_email, ProfileValidationTypes.EMAIL))

            else -> {
                validMailSubject.onNext(Pair(R.string.valid, ProfileValidationTypes.EMAIL))
                return true
            }
        }
        return false
    }

    fun onConfirmButtonClicked(email: String): Single<Status<String>>{
        // Short-circuits like isEmailValid, but emits nothing on the subject.
        return if (!ValidationUtils.isFieldValid(email) || !ValidationUtils.isEmailValid(email)) {
            Single.just(Status.Error())
        } else {
            Single.just(Status.Success(email))
        }

    }

}

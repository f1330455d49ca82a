/*
 * Holds the post-tutorial destination and answers the fragment's two questions, the final button
 * label and where to go, as single-value Observables.
 */
package com.ixnonix.ihf.ui.tutorials

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.LoginTo
import com.ixnonix.ihf.ui.base.BaseViewModel
import io.reactivex.Observable

class TutorialsViewModel(
    var tutorialsRepository: TutorialsRepository,
    var destination: LoginTo
) : BaseViewModel() {

    private fun setShouldShowHelp(shouldShow: Boolean) {
        tutorialsRepository.setShouldShowHelp(shouldShow)
    }


    fun onFinishButtonClick(): Observable<LoginTo> {
        // Any destination other than TO_CALLER turns the show-help flag off. The write runs when
        // this method is called, not on subscription, so it happens on the caller's thread.
        if (destination != LoginTo.TO_CALLER) {
            setShouldShowHelp(false)
        }
        return Observable.just(destination)
    }

    fun getFinalButtonText(): Observable<Int> {
        return if (destination == LoginTo.TO_CALLER) {
            Observable.just(R.string.done)
        } else {
            Observable.just(R.string.let_s_start)
        }
    }

    override fun onViewDestroy() = Unit
}

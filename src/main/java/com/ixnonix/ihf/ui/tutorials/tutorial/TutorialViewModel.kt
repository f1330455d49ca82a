/*
 * Exposes a Tutorial's fields as single-value observables and holds the flags that decide whether
 * the page moves on by itself or shakes its image.
 */
package com.ixnonix.ihf.ui.tutorials.tutorial

import android.content.Context

import com.ixnonix.ihf.data.models.tutorial.Tutorial
import com.ixnonix.ihf.ui.base.BaseViewModel

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

class TutorialViewModel(
    var mContext: Context,
    var tutorial: Tutorial
) : BaseViewModel() {

    companion object {
        const val WAITING_TIME = 2L
    }
    fun setShakeOnBack() {
        tutorial.shake = true
    }
    fun setAutoRedirectToNext() {
        tutorial.autoRedirectToNext = false
    }
    /**
     * Observable.just reads the value when this is called, so a later change to tutorial is seen
     * only by a new call.
     */
    fun getTutorialTitle() = Observable.just(tutorial.title)
    fun getTutorialDescription() = Observable.just(tutorial.description)
    fun getTutorialFirstImage() = Observable.just(tutorial.firstImage)
    fun shouldShakeAnimation() = Observable.just(tutorial.shake)

    // After the waiting time, emits whether the tutorial should still move on by itself
    fun redirectToNext() : Observable<Boolean> {
        return Observable.timer(WAITING_TIME, TimeUnit.SECONDS).flatMap {
            // The flag is read when the timer fires, so if setAutoRedirectToNext runs during the
            // two seconds, this emits false.
            Observable.create<Boolean> { emitter ->
                emitter.onNext(tutorial.autoRedirectToNext)
                emitter.onComplete()
            }
        }
    }


    override fun onViewDestroy() {
    }
}

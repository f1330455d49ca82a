/*
 * Keeps a scroll position and an optional banner URL, and hands each out as a one-item Rx stream;
 * onViewDestroy does nothing.
 */
package com.ixnonix.ihf.ui.competitions.competition_home

import android.content.Context

import com.ixnonix.ihf.ui.base.BaseViewModel

import io.reactivex.Observable
import io.reactivex.Single

class CompetitionHomeViewModel(var mContext: Context,private val bannerUrl: String?) : BaseViewModel() {
    var scrollPosition: Int = 0

    override fun onViewDestroy() {
    }

    fun getScrollPosition(): Observable<Int> {
        // Emits the value held at call time; later changes to scrollPosition are not pushed to
        // earlier subscribers.
        return Observable.just<Int>(scrollPosition)
    }

    fun getBannerUrl() : Single<String> {
        // A null or empty URL becomes an empty string, because RxJava's Single.just rejects null.
        if (bannerUrl.isNullOrEmpty()) {
            return Single.just("")
        }
        return Single.just(bannerUrl)
    }
}

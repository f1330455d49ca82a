/*
 * Adds a pull-to-refresh progress stream to the paging view model and sends each progress type to
 * its matching indicator.
 */
package com.ixnonix.ihf.ui.base

import com.ixnonix.ihf.data.ProgressTypes
import io.reactivex.subjects.PublishSubject

open class BasePullToRefreshViewModel : BasePagingViewModel() {

     /**
      * A PublishSubject only delivers values emitted after an observer subscribes.
      */
     var mPullToRefreshProgressObservable: PublishSubject<Boolean> = PublishSubject.create()


    private fun showPullToRefreshProgress(shouldShow: Boolean) {
        mPullToRefreshProgressObservable.onNext(shouldShow)
    }


    override fun shouldShowProgress(shouldShow: Boolean, progressType: ProgressTypes) {
        when (progressType) {
            ProgressTypes.MAIN_PROGRESS -> showProgress(shouldShow)
            ProgressTypes.PAGING_PROGRESS -> showPagingProgress(shouldShow)
            ProgressTypes.PULL_TO_REFRESH_PROGRESS ->  showPullToRefreshProgress(shouldShow)
            // NO_PROGRESS emits nothing, which keeps the when exhaustive over all four types.
            ProgressTypes.NO_PROGRESS -> {}
        }
    }


}

/*
 * Holds shared paging state for list view models: the page index, the loading and more-data flags,
 * the page size, and a subject that carries paging-spinner visibility. shouldShowProgress sends
 * each progress type to the main progress or to the paging subject.
 */
package com.ixnonix.ihf.ui.base

import com.ixnonix.ihf.data.ProgressTypes
import io.reactivex.subjects.BehaviorSubject

open class BasePagingViewModel : BaseViewModel() {

    var isLoading = false
    var pageIndex = 0
    var shouldLoadMore = true
    var pageSize = 10
    /**
     * BehaviorSubject replays the latest value to new subscribers, so a rebound view immediately
     * gets the current paging-spinner state.
     */
    val mPagingObservable: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>()

    fun increasePageIndex() {
        pageIndex += 1
    }

    fun resetPageIndex() {
        pageIndex = 0
    }

    /**
     * Clears isLoading and, through the PAGING_PROGRESS branch, emits false on mPagingObservable.
     */
    override fun onViewDestroy() {
        isLoading = false
        shouldShowProgress(false, ProgressTypes.PAGING_PROGRESS)
    }

    protected fun showPagingProgress(shouldShow: Boolean) {
        mPagingObservable.onNext(shouldShow)
    }

    protected open fun shouldShowProgress(shouldShow: Boolean, progressType: ProgressTypes) {
        when (progressType) {
            ProgressTypes.MAIN_PROGRESS -> showProgress(shouldShow)
            ProgressTypes.PAGING_PROGRESS -> showPagingProgress(shouldShow)
            ProgressTypes.NO_PROGRESS -> {
                //DO NOTHING
            }
            else -> showProgress(shouldShow)

        }

    }

}

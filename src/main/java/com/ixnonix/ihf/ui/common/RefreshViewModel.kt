/*
 * Exposes a BehaviorSubject of (flag, RefreshTypes) pairs, which replays the latest pair to each
 * new subscriber; destroying the view does nothing.
 */
package com.ixnonix.ihf.ui.common

import android.content.Context
import com.ixnonix.ihf.ui.base.BaseViewModel
import io.reactivex.subjects.BehaviorSubject

class RefreshViewModel(val mContext: Context) : BaseViewModel() {

    var refreshSubject = BehaviorSubject.create<Pair<Boolean, RefreshTypes>>()


    //----------------------------------------------------
    override fun onViewDestroy() {

    }
}

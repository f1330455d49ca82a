package com.ixnonix.ihf.ui.profile

import android.content.Context

import com.ixnonix.ihf.ui.base.BaseViewModel

import io.reactivex.Observable

/**
 *  profile viewModel extends from base view model and implements its abstract functions
 */
class ProfileViewModel(val mContext : Context, private val profileRepository: ProfileRepository) : BaseViewModel() {

    override fun onViewDestroy() {
    }

    fun getIsUserLoggedIn(): Observable<Boolean> {
        // Observable.just reads the preference once, when this method is called, not on
        // subscription, so the subscribeOn scheduler in the fragment does not move this read off
        // the calling thread.
        return Observable.just(profileRepository.getIsUserLoggedIn())
    }


}

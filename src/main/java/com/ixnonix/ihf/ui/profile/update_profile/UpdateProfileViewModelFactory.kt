/*
 * Creates UpdateProfileViewModel instances. Its Context and UpdateProfileRepository are filled by
 * field injection from the application's component during construction.
 */
package com.ixnonix.ihf.ui.profile.update_profile

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import com.ixnonix.ihf.data.models.profile.ProfileResponse
import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory
import javax.inject.Inject

class UpdateProfileViewModelFactory(
    var mApplication: Application,
    val profileResponse: ProfileResponse?
) :
    BaseViewModelFactory() {

    @Inject
    lateinit var mContext: Context

    @Inject
    lateinit var updateProfileRepository: UpdateProfileRepository

    /**
     * Injection runs in the constructor, so both lateinit fields are set before create can read
     * them.
     */
    init {
        injectDependencies()
    }

    /**
     * Throws ClassCastException if the application is not an IhfApplication.
     */
    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent.inject(this)
    }

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return UpdateProfileViewModel(
            mContext, profileResponse,
            updateProfileRepository
        ) as T
    }
}

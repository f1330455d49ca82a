/*
 * Builds a GroupsViewModel for one screen name. The init block runs injection during construction,
 * so the repository and context are set before create is called. create ignores modelClass and
 * always returns a GroupsViewModel cast to T.
 */
package com.ixnonix.ihf.ui.groups

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import com.ixnonix.ihf.ui.IhfApplication
import com.ixnonix.ihf.ui.base.BaseViewModelFactory
import javax.inject.Inject

class GroupsViewModelFactory(var mApplication: Application, val screenName: String) : BaseViewModelFactory() {
    @field:Inject
    lateinit var groupsRepository: GroupsRepository

    @field:Inject
    lateinit var mContext: Context

    override fun injectDependencies() {
        (mApplication as IhfApplication).mAppComponent.inject(this)
    }

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return GroupsViewModel(mContext, groupsRepository, screenName) as T
    }

    init {
        injectDependencies()
    }
}

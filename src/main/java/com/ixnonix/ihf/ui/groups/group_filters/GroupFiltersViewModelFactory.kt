/*
 * Creates a GroupFiltersViewModel from the group and list it was given. It needs no injection, and
 * create returns that type whatever modelClass is.
 */
package com.ixnonix.ihf.ui.groups.group_filters

import android.app.Application
import androidx.lifecycle.ViewModel
import com.ixnonix.ihf.data.models.groups.Groups
import com.ixnonix.ihf.ui.base.BaseViewModelFactory
import java.util.ArrayList

class GroupFiltersViewModelFactory(var mApplication: Application, var selectedGroup: Groups?, var groups: ArrayList<Groups>?) : BaseViewModelFactory() {


    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return GroupFiltersViewModel(selectedGroup, groups) as T
    }

    override fun injectDependencies() {

    }
}

/*
 * Gives the filter sheet the selected group and the full list as one pair, replayed to each
 * subscriber through a BehaviorSubject.
 */
package com.ixnonix.ihf.ui.groups.group_filters

import com.ixnonix.ihf.data.models.groups.Groups
import com.ixnonix.ihf.ui.base.BaseViewModel
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.ArrayList
import kotlin.Pair

class GroupFiltersViewModel(var currentSelectedGroup: Groups?, var groupsArrayList: ArrayList<Groups>?)
    : BaseViewModel() {


    var groupListSubject: BehaviorSubject<Pair<Groups, ArrayList<Groups>>> = BehaviorSubject.create()

    fun getGroupFilterList(): Observable<Pair<Groups, ArrayList<Groups>>> {


        // If either value is null, an empty Observable completes without emitting, and no list is
        // shown. Each call pushes the pair again.
        if (currentSelectedGroup != null && groupsArrayList != null) {
            groupListSubject.onNext(Pair(currentSelectedGroup!!, groupsArrayList!!))

            return groupListSubject.hide()
        }

        return Observable.empty()
    }


    override fun onViewDestroy() {

    }


}

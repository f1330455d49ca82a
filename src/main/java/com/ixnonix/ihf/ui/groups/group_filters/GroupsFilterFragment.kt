/*
 * Bottom sheet that shows groups in a three-column grid and reports the tapped group to its parent
 * fragment. The arguments set by newInstance are read in initViewModel and passed to a
 * GroupFiltersViewModel. bindViewModel subscribes to that view model and builds the adapter from
 * the emitted pair. A tap calls onItemClicked, which notifies the parent and then dismisses the
 * sheet.
 */
package com.ixnonix.ihf.ui.groups.group_filters

import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.groups.Groups
import com.ixnonix.ihf.ui.base.BaseBottomSheetFragment
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.layout_fragment_filter.*
import java.util.ArrayList

class GroupsFilterFragment : BaseBottomSheetFragment(), OnListItemClickListener<Groups> {

    private var groupFiltersInteraction: GroupFiltersInteraction? = null

    /**
     * This is lateinit, so bindViewModel must only run after initViewModel has set it.
     */
    private lateinit var groupFiltersViewModel: GroupFiltersViewModel

    override fun getLayoutID(): Int {

        return R.layout.layout_fragment_filter
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {


    }

    override fun initViews() {


        try {
            // If the parent is null or does not implement the interface, the exception is
            // swallowed and this stays null. A tap then only dismisses the sheet.
            groupFiltersInteraction = parentFragment as GroupFiltersInteraction
        } catch (e: Exception) {

        }

    }

    override fun setListeners() {

        tvCloseFilters.setOnClickListener {

            dismiss()
        }

    }

    override fun initViewModel(bundle: Bundle?) {


        // With no selected group argument, a placeholder group with id -1 named by
        // R.string.allGroups is used. That placeholder is highlighted only if it equals an item in
        // the list.
        val selectedGroup = arguments?.getParcelable<Groups>(CURRENT_SELECTED_GROUP) ?: Groups(-1, mContext.getString(R.string.allGroups), null)

        // This is null when the argument is missing, and the view model then emits nothing.
        val groups = arguments?.getParcelableArrayList<Groups>(FILTERS_GROUP_LIST)

        // ViewModelProviders keeps the view model across configuration changes, so the factory's
        // arguments take effect only when it is first created.
        groupFiltersViewModel = ViewModelProviders.of(this, GroupFiltersViewModelFactory(activity?.application as Application, selectedGroup, groups))
                .get(GroupFiltersViewModel::class.java)

    }


    override fun bindViewModel() {

        getGroupFilters()
    }


    private fun getGroupFilters() {

        // The subscription is registered through addDisposable. Its result is delivered on the
        // main thread, where the views are touched.
        addDisposable(groupFiltersViewModel.getGroupFilterList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->

                    showGroupFilters(result.first, result.second)
                }, { error -> onAnyError(error) }))


    }


    private fun showGroupFilters(currentSelectedGroup: Groups, filterGroupsList: ArrayList<Groups>) {


        rvFilters.layoutManager = GridLayoutManager(context, GROUP_FILTERS_SPAN_COUNT)
        rvFilters.isNestedScrollingEnabled = false
        rvFilters.setHasFixedSize(true)

        rvFilters.adapter = GroupFiltersAdapter(mContext, filterGroupsList, currentSelectedGroup, this)

    }


    /**
     * The parent is notified before the sheet is dismissed.
     */
    override fun onItemClicked(view: View?, model: Groups) {


        groupFiltersInteraction?.onGroupSelected(model)
        dismiss()
    }


    companion object {


        /**
         * String used to reference the current selected group to the fragment.
         */
        private const val CURRENT_SELECTED_GROUP = "CURRENT_SELECTED_GROUP"

        /**
         * String used to reference the list of groups which will be used to display the group filters for the user.
         */
        private const val FILTERS_GROUP_LIST = "FILTERS_GROUP_LIST"

        /** Number of columns in the filter grid */
        private const val GROUP_FILTERS_SPAN_COUNT = 3


        const val TAG = "GroupsFilterFragment"

        /**
         * Puts the list and the selected group into the fragment arguments, which initViewModel
         * reads back under the same keys.
         */
        fun newInstance(listOfFilter: ArrayList<Groups>, currentSelectedGroup: Groups): GroupsFilterFragment {


            return GroupsFilterFragment().apply {

                val bundle = Bundle()
                bundle.putParcelableArrayList(FILTERS_GROUP_LIST, listOfFilter)
                bundle.putParcelable(CURRENT_SELECTED_GROUP, currentSelectedGroup)
                arguments = bundle
            }


        }


    }


}

/*
 * Lets the filter sheet report the user's picked group to its parent.
 */
package com.ixnonix.ihf.ui.groups.group_filters

import com.ixnonix.ihf.data.models.groups.Groups

interface GroupFiltersInteraction {

    fun onGroupSelected(selectedGroup: Groups)
}

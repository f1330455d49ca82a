/*
 * Shows a list of favorite competitions as rows with a name, a start-to-end date range and a logo.
 * The base adapter holds the data list and an optional click listener. onBindViewHolder hands each
 * position to the holder, which reads the item at that position and fills its views. A click sends
 * the item at the holder's current layout position to the listener, if one is set.
 */
package com.ixnonix.ihf.ui.profile.user_data_profile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.favorite.FavoriteCompetition
import com.ixnonix.ihf.ui.base.BaseAdapter
import com.ixnonix.ihf.ui.base.BaseViewHolder
import com.ixnonix.ihf.utils.DateTimeHelper
import com.ixnonix.ihf.utils.UiUtils

import kotlinx.android.synthetic.main.item_profile_competition_list.view.*

class ProfileFavoriteCompetitionsAdapter(context: Context,               competitionsList: ArrayList<FavoriteCompetition>) :
  BaseAdapter<FavoriteCompetition>(context, competitionsList, null){
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
    return FavoriteCompetitionViewHolder(
      LayoutInflater.from(context).inflate(
        R.layout.item_profile_competition_list,
        parent,
        false
      )
    )
  }

  override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
    holder.onBind(position)
  }

  inner class FavoriteCompetitionViewHolder(view: View) : BaseViewHolder(view) {
    override fun onBind(position: Int) {
      val model = data[position]
      itemView.apply {
        tvCompetitionTitle.text = UiUtils.validateStrings(model.competitionName)

        tvCompetitionDate.text = onBindDate(
          model.competitionStartDate,
          model.competitionEndDate
        )

        UiUtils.loadImageWithGlide(
          model.competitionLogo, R.drawable.flag_holder, imgCompetition
        )
      }
    }

    /**
     * The item is looked up by layoutPosition, so it matches where the row sits at click time. The
     * whole row view is passed to the listener.
     */
    override fun onClick(v: View?) {
      onListItemClickListener?.onItemClicked(
        itemView,
        data[layoutPosition]
      )
    }
  }

  // Both dates are read as yyyy-MM-dd, rewritten as dd MMM.yyyy and joined with a spaced dash. For
  // example, 2021-01-14 and 2021-01-31 give "14 Jan.2021 - 31 Jan.2021" in an English locale.
  private fun onBindDate(startDate: String, endDate: String): String {
    val dateStart = DateTimeHelper.parsingDateFormatToAnother(
      startDate, "yyyy-MM-dd",
      "dd MMM.yyyy"
    )
    val dateEnd = DateTimeHelper.parsingDateFormatToAnother(
      endDate, "yyyy-MM-dd",
      "dd MMM.yyyy"
    )
    return "$dateStart - $dateEnd"
  }
}

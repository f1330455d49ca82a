/*
 * Shows favorite teams as fixed-width tiles with the team name and a flag image. Each holder sizes
 * its root view once, when it is created, to a share of the screen width. Binding reads the team
 * at the position, builds the flag URL from its image URL and rounded-flag value, and loads it
 * with a placeholder. A click sends the team at the current layout position to the listener, if
 * one is set.
 */
package com.ixnonix.ihf.ui.profile.user_data_profile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.favorite.FavoriteTeam
import com.ixnonix.ihf.ui.base.BaseAdapter
import com.ixnonix.ihf.ui.base.BaseViewHolder
import com.ixnonix.ihf.utils.UiUtils
import com.ixnonix.ihf.utils.custom_views.slider.helper.ViewHelper

import kotlinx.android.synthetic.main.item_profile_teams.view.*

import kotlin.math.roundToInt

class ProfileFavoriteTeamsAdapter(context: Context, teamsList: ArrayList<FavoriteTeam>) :
  BaseAdapter<FavoriteTeam>(
    context,
    teamsList,
    null
  ) {
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
    return FavoriteTeamViewHolder(
      LayoutInflater.from(context).inflate(R.layout.item_profile_teams, parent, false)
    )
  }

  override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
    holder.onBind(position)
  }

  inner class FavoriteTeamViewHolder(view: View) : BaseViewHolder(view) {
    /**
     * This runs once per holder, so recycled holders keep the width set here.
     */
    init {
      fitViewsInScreenWidth(view)
    }

    override fun onBind(position: Int) {
      itemView.apply {
        tvTeamName.text = data[position].name
        UiUtils.loadImage(
          UiUtils.onBindFlagURL(
            (data[position] as FavoriteTeam).imflagURL,
            data[position].rounded_flag
          ),
          R.drawable.flag_placeholder,
          imgFlag
        )
      }
    }

    /**
     * Unlike the competitions adapter, this passes the clicked view v rather than itemView.
     */
    override fun onClick(v: View?) {
      onListItemClickListener?.onItemClicked(
        v,
        data[layoutPosition]
      )
    }
  }

  // Sizes each item so that about three and a half fit across the screen.
  private fun fitViewsInScreenWidth(
    rootView: View
  ) {
    val width = ViewHelper.screenWidth
    // For a screen 1080 px wide, 1080 / 3.5 = 308.57, which rounds to 309 px.
    val finalWidth = (width / 3.5).roundToInt()

    // The layout params exist because the view was inflated with a parent. requestLayout makes the
    // new width take effect.
    rootView.layoutParams.width = finalWidth
    rootView.requestLayout()
  }
}

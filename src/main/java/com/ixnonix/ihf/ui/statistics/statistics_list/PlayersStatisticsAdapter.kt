/*
 * Renders the player rows of one statistics group: rank, country, player name, flag, photo and a
 * result column whose content depends on the current statistic type. Each view holder reads its
 * row from the adapter's data list by position and looks up its views with findViewById on every
 * bind. A row click passes the item at the holder's layout position to the optional listener given
 * to the constructor. updateStatisticType changes the result column only for rows bound after the
 * call.
 */
package com.ixnonix.ihf.ui.statistics.statistics_list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.statistics.Statistic
import com.ixnonix.ihf.data.models.statistics.StatisticType
import com.ixnonix.ihf.ui.base.BaseAdapter
import com.ixnonix.ihf.ui.base.BaseViewHolder
import com.ixnonix.ihf.ui.base.OnListItemClickListener
import com.ixnonix.ihf.utils.UiUtils
import com.ixnonix.ihf.utils.Utils

/**
 * statisticType may be null, in which case no result text is written for any row.
 */
class PlayersStatisticsAdapter(
    private val mContext : Context,
    data : ArrayList<Statistic>,
    var statisticType : StatisticType?,
    onListItemClickListener: OnListItemClickListener<Statistic>?)
    : BaseAdapter<Statistic>(mContext, data, onListItemClickListener) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_player_statistics,parent,false)
        return PlayersStatisticsViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // All binding logic lives in the view holder, so this only forwards the position.
        holder.onBind(position)
    }

    inner class PlayersStatisticsViewHolder(itemView: View) : BaseViewHolder(itemView), View.OnClickListener {
        init {
            // The listener is registered once per holder, not per bind; the clicked item is looked
            // up when the click happens.
            itemView.setOnClickListener(this)
        }

        override fun onBind(position: Int) {
            bindRank(position)
            bindCountryName(position)
            bindPlayerName(position)
            bindCountryFlag(position)
            bindPlayerImage(position)
            checkAndBindResult(position)
        }

        private fun checkAndBindResult(position: Int) {
            // A null type, or one with no case below, hits the empty else branch, so txtResult
            // keeps whatever text the recycled view last held.
            when(statisticType) {
                // Ratio types pass a made count and an attempt count to
                // Utils.concatValuesWithSlash; single-count types pass the one field straight to
                // bindResult.
                StatisticType.Top_Scorers -> {
                    bindResult(Utils.concatValuesWithSlash(data[position]?.allGoals,
                            data[position]?.allShots))
                }
                StatisticType.Top_Assists -> {
                    bindResult(data[position]?.assists)
                }
                StatisticType.Top_Blocks -> {
                    bindResult(data[position]?.blocks)
                }
                StatisticType.Top_Steals -> {
                    bindResult(data[position]?.steals)
                }
                StatisticType.Penalties_Two_Min -> {
                    bindResult(data[position]?.twoMinsPenalty)
                }
                StatisticType.Top_Defenders -> {
                    bindResult(data[position]?.topDefenderBlocksSteals)
                }
                StatisticType.Top_Turnovers -> {
                    bindResult(data[position]?.topTurnovers)
                }
                StatisticType.Top_Scorers_Seven_M -> {
                    bindResult(Utils.concatValuesWithSlash(
                            data[position]?.sevenMGoals,
                            data[position]?.sevenMShots))
                }
                StatisticType.Top_Scorers_Field -> {
                    bindResult(Utils.concatValuesWithSlash(
                            data[position]?.fieldGoals,
                            data[position]?.fieldShots))
                }
                // The keeper cases use the same sevenMShots and fieldShots fields that the scorer
                // cases use, paired with saves instead of goals.
                StatisticType.Top_Keepers_Seven_M -> {
                    bindResult(Utils.concatValuesWithSlash(
                            data[position]?.sevenMSaves,
                            data[position]?.sevenMShots))
                }
                StatisticType.Top_Keepers_Field -> {
                    bindResult(Utils.concatValuesWithSlash(
                            data[position]?.fieldSaves,
                            data[position]?.fieldShots))
                }
                else -> {}
            }
        }

        private fun bindResult(value : String? ){
            // Each text setter in this holder routes its nullable value through
            // UiUtils.validateStrings before display.
            itemView.findViewById<TextView>(R.id.txtResult).text = UiUtils.validateStrings(value)
        }

        private fun bindPlayerImage(position: Int) {
            // player_holder is the drawable passed to loadImage alongside the player's image URL.
            UiUtils.loadImage(data[position]?.img, R.drawable.player_holder, itemView.findViewById(R.id.imgPlayer))
        }

        private fun bindCountryFlag(position: Int) {
            // The flag URL is built by UiUtils.onBindFlagURL from countryFlag and rounded_flag,
            // and then loaded like the player image.
            UiUtils.loadImage(UiUtils.onBindFlagURL(data[position]?.countryFlag,data[position]?.rounded_flag),R.drawable.flag_placeholder, itemView.findViewById(R.id.imgCountry))
        }

        private fun bindPlayerName(position: Int) {
            itemView.findViewById<TextView>(R.id.txtPlayerName).text = UiUtils.validateStrings(data[position]?.name)
        }

        private fun bindCountryName(position: Int) {
            itemView.findViewById<TextView>(R.id.txtCountryName).text = UiUtils.validateStrings(data[position]?.countryName)
        }

        private fun bindRank(position: Int) {
            itemView.findViewById<TextView>(R.id.txtRank).text = UiUtils.validateStrings(data[position]?.rank)
        }

        override fun onClick(v: View?) {
            // layoutPosition is read at click time, so the item follows the current layout and not
            // the position from the last onBind.
            onListItemClickListener?.onItemClicked(v, data[layoutPosition])
        }

    }

    /**
     * No notify call is made here, so rows that are already bound keep their old result until they
     * are bound again.
     */
    fun updateStatisticType(mStatisticType : StatisticType) {
        this.statisticType = mStatisticType
    }

}

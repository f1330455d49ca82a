/*
 * Binds a list of player Statistic rows, each showing rank, name, photo and one result column
 * whose content depends on the current statisticType. The adapter inflates
 * item_team_player_statistics rows, and each view holder reads data[position] and statisticType at
 * bind time, filling its views through UiUtils. Changing the type with updateStatisticType only
 * stores it, so callers must refresh the list for visible rows to show the new column. When
 * showAll is false the list is capped at three rows, and a tap hands the row's Statistic to the
 * click listener passed to BaseAdapter.
 */
package com.ixnonix.ihf.ui.teams.teams_details.statistics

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
import de.hdodenhof.circleimageview.CircleImageView

/**
 * A [BaseAdapter] subclass that shows player statistics for the selected [StatisticType].
 */
class PlayersStatisticsAdapter(
    private val mContext: Context,
    data: ArrayList<Statistic>, private val showAll: Boolean, var statisticType: StatisticType?,
    onListItemClickListener: OnListItemClickListener<Statistic>
) :
    BaseAdapter<Statistic>(mContext, data, onListItemClickListener) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.item_team_player_statistics, parent, false)
        return PlayersStatisticsViewHolder(view)
    }

    fun updateStatisticType(mStatisticType: StatisticType) {
        statisticType = mStatisticType
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun getItemCount(): Int {
        return if (showAll) {
            super.getItemCount()
        } else {
            // Preview mode: with showAll false, a 5-item list reports 3 rows and a 2-item list
            // reports 2, so only the first three entries are shown.
            return if (data.size <= 3) super.getItemCount() else 3
        }
    }


    inner class PlayersStatisticsViewHolder(itemView: View) :
        BaseViewHolder(itemView) {
        /**
         * The whole row is the click target, and this holder handles the click itself in onClick.
         */
        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // layoutPosition is read at click time, so the Statistic passed is the one at the
            // row's current laid-out position, not the position it was first bound with.
            onListItemClickListener?.onItemClicked(v, data[layoutPosition])
        }

        /**
         * Each step looks up its view with findViewById and writes this position's value, so a
         * recycled holder is refilled for the new player.
         */
        override fun onBind(position: Int) {
            bindRank(position)
            bindPlayerName(position)
            bindPlayerImage(position)
            checkAndBindResult(position)
        }

        private fun checkAndBindResult(position: Int) {
            // Goalkeeper and scorer types pass a pair of values, saves or goals together with
            // shots, to Utils.concatValuesWithSlash, while counting types such as assists, blocks
            // or steals show one field as it is.
            when (statisticType) {
                StatisticType.Top_Keepers_Seven_M -> {
                    val sevenMSavesValue = data[position]?.sevenMSaves
                    val sevenMShotsValue = data[position]?.sevenMShots
                    bindResult(Utils.concatValuesWithSlash(sevenMSavesValue, sevenMShotsValue))
                }
                StatisticType.Top_Keepers_Field -> {
                    val fieldSavesValue = data[position]?.fieldSaves
                    val fieldShotsValue = data[position]?.fieldShots
                    bindResult(Utils.concatValuesWithSlash(fieldSavesValue, fieldShotsValue))
                }

                // Top_Scorers uses all goals and all shots, while the Seven_M and Field variants
                // below use only that subset of goals and shots.
                StatisticType.Top_Scorers -> {
                    val allGoalsValue = data[position]?.allGoals
                    val allShotsValue = data[position]?.allShots
                    bindResult(Utils.concatValuesWithSlash(allGoalsValue, allShotsValue))
                }
                StatisticType.Top_Scorers_Seven_M -> {
                    val sevenMGoalsValue = data[position]?.sevenMGoals
                    val sevenMShotsValue = data[position]?.sevenMShots
                    bindResult(Utils.concatValuesWithSlash(sevenMGoalsValue, sevenMShotsValue))
                }
                StatisticType.Top_Scorers_Field -> {
                    val fieldGoalsValue = data[position]?.fieldGoals
                    val fieldShotsValue = data[position]?.fieldShots
                    bindResult(Utils.concatValuesWithSlash(fieldGoalsValue, fieldShotsValue))
                }
                StatisticType.Top_Assists -> {
                    val assistsValue = data[position]?.assists
                    bindResult(assistsValue)
                }
                StatisticType.Top_Blocks -> {
                    val blocksValue = data[position]?.blocks
                    bindResult(blocksValue)
                }
                StatisticType.Top_Steals -> {
                    val stealsValue = data[position]?.steals
                    bindResult(stealsValue)
                }
                StatisticType.Penalties_Two_Min -> {
                    val twoMinsPenaltyValue = data[position]?.twoMinsPenalty
                    bindResult(twoMinsPenaltyValue)
                }
                StatisticType.Top_Defenders -> {
                    val topDefenderBlocksStealsValue = data[position]?.topDefenderBlocksSteals
                    bindResult(topDefenderBlocksStealsValue)
                }
                StatisticType.Top_Turnovers -> {
                    val topTurnoversValue = data[position]?.topTurnovers
                    bindResult(topTurnoversValue)
                }
                else -> {
                }
            }
        }

        private fun bindResult(text: String?) {
            // Every result string goes through UiUtils.validateStrings before display, the same as
            // rank and name.
            itemView.findViewById<TextView>(R.id.txtResult).text = UiUtils.validateStrings(text)
        }

        private fun bindPlayerImage(position: Int) {
            val imgPlayer = data[position]?.img
            val imgPlayerView = itemView.findViewById<CircleImageView>(R.id.imgPlayer)
            // R.drawable.transparent_player_holder is passed as the fallback drawable argument for
            // the player's circular photo.
            UiUtils.loadImage(imgPlayer, R.drawable.transparent_player_holder, imgPlayerView)

        }

        private fun bindPlayerName(position: Int) {
            itemView.findViewById<TextView>(R.id.txtPlayerName).text =
                UiUtils.validateStrings(data[position]?.name)
        }


        private fun bindRank(position: Int) {
            itemView.findViewById<TextView>(R.id.txtRank).text =
                UiUtils.validateStrings(data[position]?.rank)
        }
    }
}

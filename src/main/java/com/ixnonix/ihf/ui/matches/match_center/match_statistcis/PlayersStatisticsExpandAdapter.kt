/*
 * Fills a collapsible player-statistics table for a match: the row at position 0 is a header of
 * statistic icons, and every later row shows one player's figures as text. getItemViewType picks
 * the holder kind by position, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder hands the position to the holder's own onBind. Both holders read the shared
 * data list and the isBeachMatch flag at bind time, so the flag swaps the yellow and blue card
 * columns for a total points column in the header and the rows alike. The item at index 0 only
 * supplies the header icons and is never shown as a player row.
 */
package com.ixnonix.ihf.ui.matches.match_center.match_statistcis

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.match_details.PlayersStatistics
import com.ixnonix.ihf.ui.base.BaseViewHolder
import com.ixnonix.ihf.utils.UiUtils
import com.ixnonix.ihf.utils.custom_views.CollapseExpand.CollapseExpandAdapter

/**
 * isBeachMatch is a var that is read during every bind, so changing it only alters rows bound
 * after the change. The data list must hold at least one item before any row is bound, because the
 * header reads index 0.
 */
class PlayersStatisticsExpandAdapter(
    count: Int,
    context: Context,
    data: ArrayList<PlayersStatistics>,
    var isBeachMatch: Boolean = false
) :
    CollapseExpandAdapter<PlayersStatistics>(count, context, data, null) {

    /**
     * View type ids returned by getItemViewType; onCreateViewHolder treats any value other than
     * CARDS_VIEW as a scores row.
     */
    companion object {
        const val CARDS_VIEW = 0
        const val SCORES_VIEW = 1
    }

    /**
     * Inflates the icon header layout for CARDS_VIEW and the player scores layout for any other
     * type, without attaching it to the parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val viewHolder: BaseViewHolder = if (viewType == CARDS_VIEW) {
            CardsViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.item_player_statistics_cards, parent, false)
            )
        } else {
            ScoresViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.item_player_statistics_scores, parent, false)
            )
        }
        return viewHolder
    }

    /**
     * Binding is delegated entirely to the holder, which reads its row from the shared data list
     * by position.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    /**
     * Header row holder: it ignores its position and always takes the icon resource ids from
     * data[0], so every header shows the same icons whatever item it is bound for.
     */
    inner class CardsViewHolder(itemView: View) :
        BaseViewHolder(itemView) {


        override fun onBind(position: Int) {
            // Each branch sets the visibility of every view the other branch hides, so a holder
            // bound once in beach mode and again in the other mode still shows the right set of
            // columns.
            if (isBeachMatch) {
                itemView.findViewById<ImageView>(R.id.imgYellowCard).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.imgBlueCard).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.imgTotalPointsCard).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.imgTotalPointsCard).setImageDrawable(
                    ResourcesCompat.getDrawable(context.resources, data[0].totalPointsIcon, null)
                )
                // In beach mode the two-minute column reuses imgTwoMinutesElimination but shows
                // the suspensions icon instead.
                itemView.findViewById<ImageView>(R.id.imgTwoMinutesElimination).setImageDrawable(
                    ResourcesCompat.getDrawable(context.resources, data[0].supspensionsIcon, null)
                )
            } else {
                itemView.findViewById<ImageView>(R.id.imgTotalPointsCard).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.imgYellowCard).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.imgBlueCard).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.imgYellowCard).setImageDrawable(
                    ResourcesCompat.getDrawable(context.resources, data[0].yellowCardsIcon, null)
                )
                itemView.findViewById<ImageView>(R.id.imgBlueCard).setImageDrawable(
                    ResourcesCompat.getDrawable(context.resources, data[0].blueCardsIcon, null)
                )
                itemView.findViewById<ImageView>(R.id.imgTwoMinutesElimination).setImageDrawable(
                    ResourcesCompat.getDrawable(
                        context.resources,
                        data[0].twoMinutesEliminationIcon,
                        null
                    )
                )
            }
            // The red card, scored-shot percentage and total shots icons appear in both modes.
            itemView.findViewById<ImageView>(R.id.imgRedCard).setImageDrawable(
                ResourcesCompat.getDrawable(context.resources, data[0].redCardsIcon, null)
            )
            itemView.findViewById<ImageView>(R.id.imgScoredShotsPercentageCard).setImageDrawable(
                ResourcesCompat.getDrawable(context.resources, data[0].scoredShotsPercentageIcon, null)
            )
            itemView.findViewById<ImageView>(R.id.imgTotalShotsCard).setImageDrawable(
                ResourcesCompat.getDrawable(context.resources, data[0].totalShotsIcon, null)
            )
        }

        override fun onClick(v: View?) {

        }
    }

    /**
     * Player row holder: position 1 gets a different look from later rows, and the beach flag
     * decides which columns are filled.
     */
    inner class ScoresViewHolder(itemView: View) :
        BaseViewHolder(itemView) {

        override fun onBind(position: Int) {
            // Position 1, the first row after the header, hides the player number and name,
            // switches the figures to the semibold style and hides the divider. All other
            // positions restore these, because a holder last bound at position 1 can be bound
            // again for another row and would otherwise keep that look.
            if (position == 1) {
                itemView.findViewById<TextView>(R.id.txtPlayerNumber).visibility = View.INVISIBLE
                itemView.findViewById<TextView>(R.id.txtPlayerName).visibility = View.INVISIBLE
                UiUtils.changeTextViewStyle(
                    itemView.findViewById<TextView>(R.id.txtYellowCard), R.style.textSmallSemiBold, context
                )
                UiUtils.changeTextViewStyle(
                    itemView.findViewById<TextView>(R.id.txtRedCard), R.style.textSmallSemiBold, context
                )
                UiUtils.changeTextViewStyle(
                    itemView.findViewById<TextView>(R.id.txtBlueCard), R.style.textSmallSemiBold, context
                )
                UiUtils.changeTextViewStyle(
                    itemView.findViewById<TextView>(R.id.txtTwoMinutesElimination), R.style.textSmallSemiBold, context
                )
                UiUtils.changeTextViewStyle(
                    itemView.findViewById<TextView>(R.id.txtTotalShotsCard), R.style.textSmallSemiBold, context
                )
                UiUtils.changeTextViewStyle(
                    itemView.findViewById<TextView>(R.id.txtScoredShotsPercentageCard), R.style.textSmallSemiBold, context
                )
                UiUtils.changeTextViewStyle(
                    itemView.findViewById<TextView>(R.id.txtTotalPointsCard), R.style.textSmallSemiBold, context
                )
                itemView.findViewById<View>(R.id.line).visibility = View.GONE

            } else {
                itemView.findViewById<TextView>(R.id.txtPlayerNumber).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.txtPlayerName).visibility = View.VISIBLE
                UiUtils.changeTextViewStyle(
                    itemView.findViewById<TextView>(R.id.txtYellowCard), R.style.textSmallRegular, context
                )
                UiUtils.changeTextViewStyle(
                    itemView.findViewById<TextView>(R.id.txtRedCard), R.style.textSmallRegular, context
                )
                UiUtils.changeTextViewStyle(
                    itemView.findViewById<TextView>(R.id.txtBlueCard), R.style.textSmallRegular, context
                )
                UiUtils.changeTextViewStyle(
                    itemView.findViewById<TextView>(R.id.txtTwoMinutesElimination), R.style.textSmallRegular, context
                )
                UiUtils.changeTextViewStyle(
                    itemView.findViewById<TextView>(R.id.txtTotalShotsCard), R.style.textSmallRegular, context
                )
                UiUtils.changeTextViewStyle(
                    itemView.findViewById<TextView>(R.id.txtScoredShotsPercentageCard), R.style.textSmallRegular, context
                )
                UiUtils.changeTextViewStyle(
                    itemView.findViewById<TextView>(R.id.txtTotalPointsCard), R.style.textSmallSemiBold, context
                )
                itemView.findViewById<View>(R.id.line).visibility = View.VISIBLE
            }

            // Beach rows show total points and put suspensions in the two-minute column. Other
            // rows show yellow cards, exclusions in the blue-card column and two-minute
            // eliminations. Visibility is set in both branches for the same rebinding reason as
            // above.
            if (isBeachMatch) {
                itemView.findViewById<TextView>(R.id.txtYellowCard).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.txtBlueCard).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.txtTotalPointsCard).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.txtTotalPointsCard)
                    .text = UiUtils.validateScore(data[position].noOfPoints)
                itemView.findViewById<TextView>(R.id.txtTwoMinutesElimination).text =
                    UiUtils.validateScore(data[position].noOfSupspensions)
            } else {
                itemView.findViewById<TextView>(R.id.txtYellowCard).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.txtBlueCard).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.txtTotalPointsCard).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.txtYellowCard).text =
                    UiUtils.validateScore(data[position].noOfYellowCards)
                itemView.findViewById<TextView>(R.id.txtBlueCard).text =
                    UiUtils.validateScore(data[position].noOfExclusions)
                itemView.findViewById<TextView>(R.id.txtTwoMinutesElimination).text =
                    UiUtils.validateScore(data[position].noOfTwoMinsEliminations)
            }
            itemView.findViewById<TextView>(R.id.txtPlayerNumber).text =
                UiUtils.validateStrings(data[position].playerNumber)
            itemView.findViewById<TextView>(R.id.txtPlayerName).text =
                UiUtils.validateStrings(data[position].playerName)
            itemView.findViewById<TextView>(R.id.txtRedCard).text =
                UiUtils.validateScore(data[position].noOfRedCards)
            // Shows scored shots over total shots: if the two values render as 5 and 8, the text
            // is 5/8.
            itemView.findViewById<TextView>(R.id.txtTotalShotsCard).text =
                String.format(
                    "%s/%s",
                    UiUtils.validateScore(data[position].score),
                    UiUtils.validateScore(data[position].totalShots)
                )
            // The doubled percent sign in the format is a literal %, so a value rendered as 63
            // shows as 63%.
            itemView.findViewById<TextView>(R.id.txtScoredShotsPercentageCard).text =
                String.format("%s%%", UiUtils.validateScore(data[position].allShotsPercentage))
        }

        override fun onClick(v: View?) {
        }
    }

    // The first row shows the card icons, every other row shows a player's scores
    override fun getItemViewType(position: Int): Int {
        // This split must match the holders: CardsViewHolder reads data[0], and ScoresViewHolder
        // reads data[position] for any position from 1 on.
        return if (position == 0)
            CARDS_VIEW
        else
            SCORES_VIEW
    }
}

/*
 * Shows a match's per-period scores as rows, each holding team A's score, team B's score and the
 * period name, all read from the shared data list at the row's position. onBindViewHolder hands
 * each position to PeriodScoreViewHolder.onBind, which sets the row background first and then the
 * three texts. The background depends only on the row's place in the list and the list size.
 * Together the rows form one rounded block whose inner rows alternate shades.
 */
package com.ixnonix.ihf.ui.matches.match_center.match_results

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.ixnonix.ihf.R
import com.ixnonix.ihf.data.models.match_details.PeriodScores
import com.ixnonix.ihf.ui.base.BaseAdapter
import com.ixnonix.ihf.ui.base.BaseViewHolder
import com.ixnonix.ihf.utils.UiUtils

class PeriodScoresAdapter(
    private val mContext: Context,
    data: ArrayList<PeriodScores>
) : BaseAdapter<PeriodScores>(mContext, data, null) {

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return PeriodScoreViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_period_score,
                parent,
                false
            )
        )
    }

    inner class PeriodScoreViewHolder(itemView: View) : BaseViewHolder(itemView) {

        override fun onClick(v: View) {
        }

        /**
         * Each field is looked up afresh from data[position], so a recycled holder shows only the
         * current item's values.
         */
        override fun onBind(position: Int) {
            bindBackGround(position)
            bindTextScore(itemView.findViewById(R.id.txtTeamAScore), data[position].teamAScore)
            bindTextScore(itemView.findViewById(R.id.txtTeamBScore), data[position].teamBScore)
            bindTextPeriodName(
                itemView.findViewById(R.id.txtPeriodName),
                data[position].periodName
            )
        }

        /**
         * The raw value goes through UiUtils.validateScore before display, so a null score is
         * passed on to that helper rather than shown directly.
         */
        private fun bindTextScore(txtTeamScore: TextView, value: String?) {
            txtTeamScore.text = UiUtils.validateScore(value)
        }

        private fun bindTextPeriodName(txtTeamScore: TextView, value: String?) {
            txtTeamScore.text = UiUtils.validateStrings(value)
        }

        /**
         * Every branch assigns a drawable, so a recycled view never keeps the shape from its
         * earlier position. For example, with 4 rows, 0 gets rounded_top_white_rect, 1 (odd,
         * middle) lighter_gray_rect, 2 (even, middle) white_rect, and 3 (odd, last)
         * rounded_bottom_lighter_gray_rect. With 3 rows the last row is position 2 (even), so it
         * gets rounded_bottom_white_rect. A single row is first and last at once and gets the
         * fully rounded rounded_white_rect.
         */
        private fun bindBackGround(position: Int) {
            // The position 0 check comes before the last-row check, so a one-item list takes the
            // first branch and its inner size check.
            if (position == 0) {
                // first
                if (data.size == 1)
                    itemView.findViewById<LinearLayout>(R.id.lnrPeriod).background =
                        ResourcesCompat.getDrawable(
                            mContext.resources,
                            R.drawable.rounded_white_rect,
                            null
                        )
                else
                    itemView.findViewById<LinearLayout>(R.id.lnrPeriod).background =
                        ResourcesCompat.getDrawable(
                            mContext.resources,
                            R.drawable.rounded_top_white_rect,
                            null
                        )
            } else if (position == data.size - 1) {
                // last
                if (isOdd(position))
                    itemView.findViewById<LinearLayout>(R.id.lnrPeriod).background =
                        ResourcesCompat.getDrawable(
                            mContext.resources,
                            R.drawable.rounded_bottom_lighter_gray_rect,
                            null
                        )
                else
                    itemView.findViewById<LinearLayout>(R.id.lnrPeriod).background =
                        ResourcesCompat.getDrawable(
                            mContext.resources,
                            R.drawable.rounded_bottom_white_rect,
                            null
                        )
            } else {
                // middle
                if (isOdd(position))
                    itemView.findViewById<LinearLayout>(R.id.lnrPeriod).background =
                        ResourcesCompat.getDrawable(
                            mContext.resources,
                            R.drawable.lighter_gray_rect,
                            null
                        )
                else
                    itemView.findViewById<LinearLayout>(R.id.lnrPeriod).background =
                        ResourcesCompat.getDrawable(
                            mContext.resources,
                            R.drawable.white_rect,
                            null
                        )
            }
        }

        /**
         * Positions are never negative, so num % 2 == 1 holds exactly for odd positions, for
         * example 3 % 2 = 1 and 4 % 2 = 0.
         */
        private fun isOdd(num: Int) = num % 2 == 1
    }
}

package com.ixnonix.ihf.data.models.statistics

import com.google.gson.annotations.SerializedName

/**
 * The first players of every statistics category of a competition. The keys are the ones of
 * TeamStatisticsResult; each category holds its players under "players". displayedStatistics has
 * no serialized name: the app fills it with the non-empty categories in display order.
 */
data class StatisticsResult(
    @SerializedName("penalties_2min")
    val penalties2min: StatisticsList?,
    @SerializedName("top_assists")
    val topAssists: StatisticsList?,
    @SerializedName("top_blocks")
    val topBlocks: StatisticsList?,
    @SerializedName("top_defenders")
    val topDefenders: StatisticsList?,
    @SerializedName("keepers_7m")
    val topKeepers7m: StatisticsList?,
    @SerializedName("keepers_field")
    val topKeepersField: StatisticsList?,
    @SerializedName("top_scorers")
    val topScorers: StatisticsList?,
    @SerializedName("top_scorers_7m")
    val topScorers7m: StatisticsList?,
    @SerializedName("top_scorers_field")
    val topScorersField: StatisticsList?,
    @SerializedName("top_steals")
    val topSteals: StatisticsList?,
    @SerializedName("top_turnovers")
    val topTurnovers: StatisticsList?,
    var displayedStatistics: ArrayList<DisplayedStatistics>? = null
)

/**
 * The players of one category of StatisticsResult.
 */
data class StatisticsList(
    @SerializedName("players")
    val topScorers: ArrayList<Statistic>?
)

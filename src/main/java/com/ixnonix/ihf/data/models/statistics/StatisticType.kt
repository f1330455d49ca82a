package com.ixnonix.ihf.data.models.statistics

/**
 * The player statistics categories. Passed between screens with putSerializable.
 */
enum class StatisticType {
    /**
     * Order matters here, because DisplayedStatistics parcels the category as its ordinal.
     */
    Top_Scorers,
    Top_Scorers_Seven_M,
    Top_Scorers_Field,
    Top_Assists,
    Top_Blocks,
    Top_Steals,
    Penalties_Two_Min,
    Top_Defenders,
    Top_Turnovers,
    Top_Keepers_Seven_M,
    Top_Keepers_Field
}

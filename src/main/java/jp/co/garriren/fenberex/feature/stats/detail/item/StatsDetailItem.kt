/*
 * Base for rows in the stats detail list: each subclass reports one Type, and equals and hashCode
 * here compare only that type. Subclasses that do not define their own equality therefore match
 * any item of the same type.
 */
package jp.co.garriren.fenberex.feature.stats.detail.item

abstract class StatsDetailItem {

    /**
     * Inserting or reordering constants shifts every ordinal and with it each typeOrdinal.
     */
    enum class Type {
        InvisibleEmpty,
        NoInformation,
        HighlightPrediction,
        ProbablePitchers,
        StartingLineup,
        ReservePlayers,
        Umpires,
        StatsRealtimeView,
        HomeRuns,
        Batteries,
        GameReview,
        PitcherOfRecord,
        TheNumberOfAudience,
        MatchTime,
        ProgressAllTeam,
        ProgressScorePlayTeam,
        RecordBatters,
        RecordPitchers,
        TabInnerSwitch,
        CopyRight,
        NewArticles,
        BannerAd;

        companion object
    }

    abstract val type: Type

    /**
     * Defaults to the enum position, so Umpires gives 6; a subclass can override it to split one
     * type further.
     */
    open val typeOrdinal: Int get() = type.ordinal

    override fun equals(other: Any?): Boolean {
        return other is StatsDetailItem && type == other.type
    }

    override fun hashCode(): Int {
        return type.hashCode()
    }
}

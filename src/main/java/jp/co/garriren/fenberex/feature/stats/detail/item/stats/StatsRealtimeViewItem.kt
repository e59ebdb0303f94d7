/*
 * Holds one snapshot of a live game for the stats detail list: the current batting result, pitch
 * courses, count, runners, both teams, the current pitcher and batter, and the page being shown.
 * Equality is structural over all these fields, while the list type is fixed.
 */
package jp.co.garriren.fenberex.feature.stats.detail.item.stats

import jp.co.garriren.fenberex.feature.stats.detail.item.StatsDetailItem
import jp.co.garriren.fenberex.feature.stats.detail.item.stats.realtime.BatterRealtimeItem
import jp.co.garriren.fenberex.feature.stats.detail.item.stats.realtime.PitcherRealtimeItem

data class StatsRealtimeViewItem(
    val batting: Batting,
    val pitching: Pitching,
    val counts: Counts,
    val runners: Runners,
    val rightTeam: Team,
    val leftTeam: Team,
    val players: Players,
    val currentPage: Page,
) : StatsDetailItem() {

    /**
     * Every instance reports this type, whatever its data.
     */
    override val type: Type
        get() = Type.StatsRealtimeView

    data class Batting(
        val count: Int?,
        val label: String,
        val resultType: Int,
    )

    data class Pitching(
        val label: String,
        val courses: Courses
    ) {
        /**
         * Both orientation flags default to true when omitted.
         */
        data class Courses(
            val isStartFromLeft: Boolean = true,
            val isStartFromTop: Boolean = true,
            val list: ArrayList<Course>
        )

        data class Course(
            val number: Int,
            val positionX: Double,
            val positionY: Double
        )
    }

    data class Counts(
        val strike: Int,
        val ball: Int,
        val out: Int,
    )

    /**
     * Each base may be null, independent of the others.
     */
    data class Runners(
        val first: Runner?,
        val second: Runner?,
        val third: Runner?,
    )

    data class Runner(
        val name: String,
    )

    data class Team(
        val name: String,
        val bgColor: String,
    )

    data class Players(
        val pitcher: PitcherRealtimeItem?,
        val batter: BatterRealtimeItem?,
    )

    /**
     * Unset is a third state besides the two real pages.
     */
    enum class Page {
        BattingAndRunners,
        Pitching,
        Unset
    }

    companion object {
        /**
         * The default is a real page, not Unset.
         */
        val defaultPage = Page.BattingAndRunners
    }
}

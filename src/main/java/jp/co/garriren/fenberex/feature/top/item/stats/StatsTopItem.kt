/*
 * A stats card for one competition, holding its versus entries and an optional destination link.
 */
package jp.co.garriren.fenberex.feature.top.item.stats

import jp.co.garriren.fenberex.feature.top.item.TopItem

data class StatsTopItem(
    val competition: Competition,
    val destinationUrl: String?,
    val items: List<StatsVersusItem>,
) : TopItem {
    enum class Competition {
        Npb,  // NPB
        JLeague,  // Jリーグ
    }
    /**
     * The Stats base id plus the competition ordinal, so Npb gives 300000 and JLeague gives
     * 300001.
     */
    override val id: Int
        get() = TopItem.Type.Stats.id + competition.ordinal

    override val type: TopItem.Type
        get() = TopItem.Type.Stats

    override fun getDiffKey(): Int {
        return hashCode()
    }
}

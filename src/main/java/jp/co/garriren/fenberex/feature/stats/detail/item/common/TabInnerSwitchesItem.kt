/*
 * Holds a tab's inner switches and the selected one; it always reports TabInnerSwitch as its type.
 */
package jp.co.garriren.fenberex.feature.stats.detail.item.common

import jp.co.garriren.fenberex.feature.stats.detail.item.StatsDetailItem

/**
 * As a data class, its equals compares selected and switches rather than only the type.
 */
data class TabInnerSwitchesItem(
    val selected: Switch,
    val switches: List<Switch>
) : StatsDetailItem() {

    enum class SwitchType {
        All,
        ScorePlay,
        BatterRecord,
        PitcherRecord
    }

    data class Switch(
        val type: SwitchType
    )

    override val type: Type
        get() = Type.TabInnerSwitch
}

package jp.co.vk.ui.stats

import jp.co.vk.ui.stats.item.StatsTab

// ライブ時のタブ順：全タブ
private fun orderForLive() = StatsTab.entries
// ライブ以外のタブ順
private fun orderForOthers() = listOf(
    StatsTab.Text,
    StatsTab.BattingOrder,
    StatsTab.PitcherRecord,
    StatsTab.Data
)

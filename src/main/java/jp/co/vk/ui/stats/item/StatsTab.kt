/*
 * Stats tabs in declaration order, each pairing an id string with a title.
 */
package jp.co.vk.ui.stats.item

enum class StatsTab(val id: String, val title: String) {
    Text("text_news", "テキスト速報"),
    BattingOrder("batting_order", "打順"),
    PitcherRecord("pitching_stats", "投手成績"),
    BatterRecord("batting_stats", "打者成績"),
    Data("data", "データ"),
}

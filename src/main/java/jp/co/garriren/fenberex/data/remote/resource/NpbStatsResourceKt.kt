/*
 * Builds fixed sample NPB stats with six games whose score strings and team names are hard-coded
 * and whose status strings come from createStatus.
 */
package jp.co.garriren.fenberex.data.remote.resource

import jp.co.garriren.fenberex.model.top.stats.TopNpbStats

/**
 * The six games pass id + 1 through id + 6, whose remainders mod 6 cover 0 to 5 once each, so each
 * status string appears exactly once per call and the starting id only rotates which game gets
 * which. With id = 12, game 1 gets 13 % 6 = 1 and "18:00", and game 6 gets 18 % 6 = 0 and "中止".
 */
private fun createDummy(id: Long = System.currentTimeMillis()) = TopNpbStats(
    linkUrl = "https://google.com",
    games = listOf(
        TopNpbStats.Game(
            1,
            createStatus(id + 1),
            "",
            "https://yahoo.co.jp",
            TopNpbStats.Team("巨人", "0", "巨"),
            TopNpbStats.Team("ヤクルト", "0", "ヤ")
        ),
        TopNpbStats.Game(
            2,
            createStatus(id + 2),
            "",
            "https://yahoo.co.jp",
            TopNpbStats.Team("巨人", "10", "巨"),
            TopNpbStats.Team("ヤクルト", "2", "ヤ")
        ),
        TopNpbStats.Game(
            3,
            createStatus(id + 3),
            "",
            "https://yahoo.co.jp",
            TopNpbStats.Team("巨人", "3", "巨"),
            TopNpbStats.Team("ヤクルト", "2", "ヤ")
        ),
        TopNpbStats.Game(
            4,
            createStatus(id + 4),
            "",
            "https://yahoo.co.jp",
            TopNpbStats.Team("巨人", "3", "巨"),
            TopNpbStats.Team("ヤクルト", "2", "ヤ")
        ),
        TopNpbStats.Game(
            5,
            createStatus(id + 5),
            "",
            "https://yahoo.co.jp",
            TopNpbStats.Team("巨人", "3", "巨"),
            TopNpbStats.Team("ヤクルト", "2", "ヤ")
        ),
        TopNpbStats.Game(
            6,
            createStatus(id + 6),
            "",
            "https://yahoo.co.jp",
            TopNpbStats.Team("巨人", "3", "巨"),
            TopNpbStats.Team("ヤクルト", "2", "ヤ")
        )
    )
)

/**
 * Kotlin's % keeps the sign of the dividend, so a negative type gives a remainder of zero or below
 * and falls to the else branch.
 */
private fun createStatus(type: Long) = when (type % 6) {
    1L -> "18:00"
    2L -> "5回表"
    3L -> "遅延"
    4L -> "中断"
    5L -> "終了"
    else -> "中止"
}

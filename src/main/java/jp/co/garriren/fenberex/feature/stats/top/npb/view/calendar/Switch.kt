package jp.co.garriren.fenberex.feature.stats.top.npb.view.calendar

@Suppress("unused")
class Switch {
    enum class Team(
        val shortName: String
    ) {
        Swallows("\u30e4"), // ヤクルト
        Tigers("\u795e"), // 阪神
        Giants("\u5de8"), // 巨人
        Carp("\u5e83"), // 広島
        BayStars("De"), // DeNA
        Dragons("\u4e2d"), // 中日
        Buffaloes("\u30aa"), // オリックス
        Marines("\u30ed"), // ロッテ
        Eagles("\u697d"), // 楽天
        Hawks("\u30bd"), // ソフトバンク
        Fighters("\u65e5"), // 日ハム
        Lions("\u897f"), // 西武
        /**
         * Unset's shortName is the label of the unset card in StatsNpbCalendarTeamSwitchView.
         */
        Unset("\u672a\u8a2d\u5b9a")
    }
}

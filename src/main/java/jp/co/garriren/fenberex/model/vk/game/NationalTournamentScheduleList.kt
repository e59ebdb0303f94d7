package jp.co.garriren.fenberex.model.vk.game

/**
 * 全国大会の試合予定リスト
 */
data class NationalTournamentScheduleList(
    val list: List<NationalTournamentSchedule>
)

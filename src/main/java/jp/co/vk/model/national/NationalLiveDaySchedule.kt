package jp.co.vk.model.national

import jp.co.vk.model.VkDayId
import org.threeten.bp.LocalDate

/** 国スポ中継の日別スケジュール */
data class NationalLiveDaySchedule(
    val id: VkDayId,
    val date: LocalDate,
    val liveList: List<NationalLiveSchedule>
)

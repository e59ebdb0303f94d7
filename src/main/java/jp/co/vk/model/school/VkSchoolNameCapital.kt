package jp.co.vk.model.school

import jp.co.vk.model.prefecture.VkPrefectureId

/**
 * 都道府県に所属する学校名の頭文字
 */
data class VkSchoolNameCapital(
    val prefectureId: VkPrefectureId,
    val kanaCapital: String,
)

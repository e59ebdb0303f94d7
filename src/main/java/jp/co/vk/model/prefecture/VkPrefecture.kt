/*
 * Models a prefecture as a tree: the prefecture holds kana capital groups, and each group lists
 * its schools.
 */
package jp.co.vk.model.prefecture

import jp.co.vk.model.school.VkSchoolId

data class VkPrefecture(
    val id: VkPrefectureId,
    val name: String,
    val kanaCapitalIndices: List<KanaCapitalIndex>,
) {
    /**
     * Groups the schools filed under one kana capital.
     */
    data class KanaCapitalIndex(
        val kanaCapital: String,
        val schools: List<School>,
    )

    data class School(
        val id: VkSchoolId,
        val name: String,
        val displayName: String,
        val kanaName: String,
    )
}

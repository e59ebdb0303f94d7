package jp.co.vk.service.common

import jp.co.vk.model.school.VkSchoolId

/**
 * 国民スポーツ大会のチームIDをスクールIDに変換する
 */
interface TransformNationalTeamIdToSchoolId {
    /**
     * Always returns a non-null school ID; there is no null result.
     */
    fun transform(id: String): VkSchoolId
}

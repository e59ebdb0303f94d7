package jp.co.vk.service.common

import jp.co.vk.model.school.VkSchoolId

/**
 * 国民スポーツ大会のチームIDをスクールIDに変換する
 */
interface TransformNationalTeamIdToSchoolId {
    /**
     * Null when the team id has no stored pair.
     */
    fun transform(id: String): VkSchoolId?
}

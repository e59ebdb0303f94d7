/*
 * Builds VkPrefecture objects from school master data. Each region becomes one prefecture keyed by
 * its localId and localName. Each capital group inside the region becomes a KanaCapitalIndex that
 * holds that group's schools, all in response order.
 */
package jp.co.vk.service.remote.mapper

import jp.co.vk.model.prefecture.VkPrefecture
import jp.co.vk.model.prefecture.VkPrefectureId
import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.service.remote.api.message.VkSchoolMasterData

/**
 * The inner map call passes a lambda, so it resolves to the standard collection map and does not
 * recurse into this parameterless extension.
 */
fun List<VkSchoolMasterData.Region>.map(): List<VkPrefecture> = map { region ->
    VkPrefecture(
        id = VkPrefectureId(region.localId),
        name = region.localName,
        kanaCapitalIndices = region.schoolListWithNameCapitalList.map {
            VkPrefecture.KanaCapitalIndex(
                kanaCapital = it.capital,
                schools = it.schools.map { school ->
                    VkPrefecture.School(
                        id = VkSchoolId(school.schoolId),
                        name = school.name,
                        displayName = school.displayName,
                        kanaName = school.nameKana
                    )
                }
            )
        }
    )
}

/*
 * Flattens a nested prefecture tree into three row lists and passes each one to its DAO on the
 * given VkDatabase.
 */
package jp.co.vk.service.local.datasource

import jp.co.vk.model.prefecture.VkPrefecture
import jp.co.vk.service.local.database.VkDatabase
import jp.co.vk.service.local.database.entity.VkKanaIndexEntity
import jp.co.vk.service.local.database.entity.VkPrefectureIdName
import jp.co.vk.service.local.database.entity.VkSchoolIdName

internal class VkLocalTournamentLocalDataSourceImpl(
    private val db: VkDatabase
) : VkLocalTournamentLocalDataSource {
    /**
     * Each prefecture yields one prefecture row, each of its kana capital indices one kana row,
     * and each school under an index one school row. For example, 2 prefectures with 3 indices of
     * 4 schools each give 2, 6 and 24 rows. An empty input still makes all three DAO calls, each
     * with an empty list.
     */
    override suspend fun setMasterData(prefectureList: List<VkPrefecture>) {
        val prefectureNameList = mutableListOf<VkPrefectureIdName>()
        val kanaCapitalIndexList = mutableListOf<VkKanaIndexEntity>()
        val schoolNameList = mutableListOf<VkSchoolIdName>()

        prefectureList.forEach { prefecture ->
            prefectureNameList += VkPrefectureIdName(id = prefecture.id.value, name = prefecture.name)
            prefecture.kanaCapitalIndices.forEach { index ->
                kanaCapitalIndexList += VkKanaIndexEntity(kanaCapital = index.kanaCapital, prefectureId = prefecture.id.value)
                // A school row copies the prefecture id and the index's kana capital, so the flat
                // rows keep their place in the tree.
                index.schools.forEach { school ->
                    schoolNameList += VkSchoolIdName(
                        id = school.id.value,
                        prefectureId = prefecture.id.value,
                        kanaCapital = index.kanaCapital,
                        displayName = school.displayName,
                        name = school.name,
                        kanaName = school.kanaName
                    )
                }
            }
        }

        // The writes run in the order prefecture, kana index, school, and each call is awaited
        // before the next starts.
        db.prefectureDao().overwriteAndValidatePrefecture(prefectureNameList)
        db.kanaIndexDao().overwriteAndValidateKanaIndex(kanaCapitalIndexList)
        db.schoolDao().overwriteAndValidateSchool(schoolNameList)
    }
}

/*
 * Adapts the school DAO from VkDatabase to VkSchoolLocalDataSource. Typed ids are unwrapped to raw
 * values on the way in, and DAO rows are turned into filter or follow state models by the mapper
 * extensions on the way out. Suspend methods return once their DAO call finishes, and observe
 * methods return Flows that re-map every emission. The only state is the DAO reference taken at
 * construction.
 */
package jp.co.vk.service.local.datasource

import jp.co.vk.model.school.VkSchoolFilter
import jp.co.vk.model.school.VkSchoolFollowState
import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.model.school.VkSchoolLocalFilterState
import jp.co.vk.service.local.database.VkDatabase
import jp.co.vk.service.local.database.entity.VkSchoolFilterUpdate
import jp.co.vk.service.local.mapper.mapFilters
import jp.co.vk.service.local.mapper.mapFollow
import jp.co.vk.service.local.mapper.mapNotNullFollowList
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import jp.co.vk.model.prefecture.VkPrefectureId

internal class VkSchoolLocalDataSourceImpl(
    db: VkDatabase
) : VkSchoolLocalDataSource {

    /**
     * Fetched once and shared by every method, so all reads and writes go through the same DAO
     * instance.
     */
    private val school = db.schoolDao()

    override suspend fun updateFilters(items: List<VkSchoolFilter>) {
        coroutineScope {
            school.updateFilters(
                items.map {
                    // Each filter is reduced to its raw id and selection flag; no other field of
                    // VkSchoolFilter reaches the DAO.
                    VkSchoolFilterUpdate(
                        id = it.id.value,
                        isSelectedFilter = it.isSelected
                    )
                }
            )
        }
    }

    override suspend fun getFilters(
        prefectureId: VkPrefectureId,
        kanaCapital: String
    ): List<VkSchoolLocalFilterState> = coroutineScope {
        // The prefecture id is unwrapped and kanaCapital is passed unchanged; the DAO query does
        // the narrowing.
        school.getSchoolFilters(
            prefectureId.value,
            kanaCapital
        ).mapFilters()
    }

    override suspend fun getSelectedFilters(): List<VkSchoolLocalFilterState> = coroutineScope {
        school.getSelectedFilters().mapFilters()
    }

    override fun observeSelectedFilters(): Flow<List<VkSchoolLocalFilterState>> = school
        .observeSelectedFilters()
        .map { it.mapFilters() }

    override suspend fun setFollowedOnly(ids: List<VkSchoolId>) {
        // Ids are unwrapped to raw values; what happens to schools not in the list is decided by
        // the DAO's setFollowedOnly.
        school.setFollowedOnly(
            ids.map { it.value }
        )
    }

    override suspend fun getFollowList(
        prefectureId: VkPrefectureId,
        kanaCapital: String
    ): List<VkSchoolFollowState> = coroutineScope {
        // Uses the same mapper as the selected and observed follow lists, so all three yield the
        // same element type.
        school.getSchoolFollowList(
            prefectureId.value,
            kanaCapital
        ).mapNotNullFollowList()
    }

    override suspend fun getSelectedFollowList(): List<VkSchoolFollowState> = coroutineScope {
        school.getSelectedFollowList().mapNotNullFollowList()
    }

    override fun observeSelectedFollowList(): Flow<List<VkSchoolFollowState>> = school
        .observeSelectedFollowList()
        .map { it.mapNotNullFollowList() }

    /**
     * A null row from the DAO passes through as null instead of being mapped.
     */
    override fun observeFollow(id: VkSchoolId): Flow<VkSchoolFollowState?> = school
        .observeFollow(id.value)
        .map { it?.mapFollow() }
}

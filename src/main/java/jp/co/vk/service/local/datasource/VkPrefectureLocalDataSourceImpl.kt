/*
 * Serves prefecture filter, follow and kana index data from the local database by delegating to
 * two DAOs taken from the database at construction. Domain ids are unwrapped to their raw values
 * before each DAO call, and returned rows are converted back through the mapper functions. Suspend
 * reads and writes run inside coroutineScope, while observe methods map each DAO emission as it
 * arrives.
 */
package jp.co.vk.service.local.datasource

import jp.co.vk.model.prefecture.VkKanaCapitalIndex
import jp.co.vk.model.prefecture.VkPrefectureFilter
import jp.co.vk.model.prefecture.VkPrefectureFollow
import jp.co.vk.model.prefecture.VkPrefectureId
import jp.co.vk.model.prefecture.VkPrefectureLocalFilterState
import jp.co.vk.service.local.database.VkDatabase
import jp.co.vk.service.local.database.entity.VkPrefectureFilterUpdate
import jp.co.vk.service.local.mapper.mapFilters
import jp.co.vk.service.local.mapper.mapFollow
import jp.co.vk.service.local.mapper.mapFollowList

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class VkPrefectureLocalDataSourceImpl(db: VkDatabase) : VkPrefectureLocalDataSource {
    private val prefecture = db.prefectureDao()
    private val kanaIndex = db.kanaIndexDao()

    override suspend fun updateFilters(entities: List<VkPrefectureFilter>): Unit = coroutineScope {
        // Only the id value and selection flag of each filter reach the DAO, so other fields of
        // the filter are not written here; this local shadows the parameter.
        val entities = entities.map { VkPrefectureFilterUpdate(it.id.value, it.isSelected) }
        prefecture.updateIsFilterSelected(entities)
    }

    override suspend fun getFilters(): List<VkPrefectureLocalFilterState> = coroutineScope {
        prefecture.getAllFilters().mapFilters()
    }

    override fun observeSelectedFilters(): Flow<List<VkPrefectureLocalFilterState>> {
        // Mapping runs again on every emission, so each new DAO list produces a freshly mapped
        // list.
        return prefecture.observeSelectedFilters().map { it.mapFilters() }
    }

    override suspend fun getFollowList(): List<VkPrefectureFollow> = coroutineScope {
        prefecture.getAllFollowed().mapFollowList()
    }

    override suspend fun getSelectedFollowList(): List<VkPrefectureFollow> = coroutineScope {
        prefecture.getSelectedFollowed().mapFollowList()
    }

    override fun observeAllFollowList(): Flow<List<VkPrefectureFollow>> {
        return prefecture.observeAllFollow().map { it.mapFollowList() }
    }

    override fun observeSelectedFollowList(): Flow<List<VkPrefectureFollow>> {
        return prefecture.observeSelectedFollowed().map { it.mapFollowList() }
    }

    override fun observeFollow(id: VkPrefectureId): Flow<VkPrefectureFollow?> {
        // A null row from the DAO passes through as null instead of being mapped.
        return prefecture.observeFollow(id.value).map { it?.mapFollow() }
    }

    override suspend fun setFollowedOnly(followIds: List<VkPrefectureId>): Unit = coroutineScope {
        prefecture.setFollowedOnly(followIds.map { it.value })
    }

    override suspend fun getKanaCapitalIndexList(prefectureId: VkPrefectureId): List<VkKanaCapitalIndex> = coroutineScope {
        // Rows are converted inline rather than by a mapper, rewrapping each row's raw prefecture
        // id in VkPrefectureId.
        kanaIndex.getKanaList(prefectureId.value).map { kana ->
            VkKanaCapitalIndex(
                kanaCapital = kana.kanaCapital,
                prefectureId = VkPrefectureId(kana.prefectureId),
            )
        }
    }
}

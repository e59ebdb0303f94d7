/*
 * Keeps school and prefecture data in sync between a remote source and several local stores.
 * Master data is downloaded only when a stored version number differs from the remote one or a
 * refresh is forced, and the new version is written after the data is saved. Each follow change
 * sends the complete wanted set of ids to the remote, then sets local follow state from the ids
 * the remote returns. When a follow change fails, a failure event goes to the matching event store
 * and the exception is rethrown. Filter and follow-list reads and flows pass straight through to
 * the local sources.
 */
package jp.co.vk.repository

import javax.inject.Inject
import jp.co.vk.model.prefecture.VkKanaCapitalIndex
import jp.co.vk.model.prefecture.VkPrefectureEvent
import jp.co.vk.model.prefecture.VkPrefectureFilter
import jp.co.vk.model.prefecture.VkPrefectureFollow
import jp.co.vk.model.prefecture.VkPrefectureId
import jp.co.vk.model.prefecture.VkPrefectureLocalFilterState
import jp.co.vk.model.school.VkSchoolEvent
import jp.co.vk.model.school.VkSchoolFilter
import jp.co.vk.model.school.VkSchoolFollowState
import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.model.school.VkSchoolLocalFilterState
import jp.co.vk.service.local.datasource.VkAppStatusLocalDataSource
import jp.co.vk.service.local.datasource.VkLocalTournamentLocalDataSource
import jp.co.vk.service.local.datasource.VkPrefectureEventLocalDataSource
import jp.co.vk.service.local.datasource.VkPrefectureLocalDataSource
import jp.co.vk.service.local.datasource.VkSchoolEventLocalDataSource
import jp.co.vk.service.local.datasource.VkSchoolLocalDataSource
import jp.co.vk.service.remote.datasource.VkSchoolRemoteDataSource
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import timber.log.Timber

class VkSchoolRepositoryImpl @Inject constructor(
    private val appStatusLocal: VkAppStatusLocalDataSource,
    private val localTournamentLocal: VkLocalTournamentLocalDataSource,
    private val prefectureLocal: VkPrefectureLocalDataSource,
    private val prefectureEventLocal: VkPrefectureEventLocalDataSource,
    private val schoolLocal: VkSchoolLocalDataSource,
    private val schoolEventLocal: VkSchoolEventLocalDataSource,
    private val schoolRemote: VkSchoolRemoteDataSource,
) : VkSchoolRepository {

    override suspend fun fetchAllPrefectureAndSchoolFromRemote(force: Boolean) {
        coroutineScope {
            Timber.d("school:fetchAllPrefectureAndSchoolFromRemote")
            val appStatus = appStatusLocal.getStatus()
            // With no stored status the version is -1, so unless the remote also reports -1 the
            // data is downloaded; for example, -1 against a remote 5 goes on to fetch.
            val localVersion = appStatus?.masterDataVersion ?: -1

            val remoteVersion = schoolRemote.getSchoolMasterVersion()

            // Skip the download when the local master data is already current
            if (!force && localVersion == remoteVersion) {
                Timber.d("school:local-$localVersion,remote-$remoteVersion")
                return@coroutineScope
            }

            Timber.d("school:fetch from remote")

            val data = schoolRemote.getSchoolMasterData()
            // Master data is stored through the tournament local source, not the school or
            // prefecture ones.
            localTournamentLocal.setMasterData(data)
            Timber.d("school:saved to local")

            // The version is written only after the data is saved, so if the download or save
            // throws, the old version stays and the next non-forced call tries again.
            appStatusLocal.update {
                Timber.d("school:update master version")
                masterDataVersion = remoteVersion
            }

            Timber.d("school:success")
        }
    }

    override suspend fun getAllPrefectureFilterList(): List<VkPrefectureLocalFilterState> {
        return coroutineScope { prefectureLocal.getFilters() }
    }

    override suspend fun updatePrefectureFilterList(selectedFilters: List<VkPrefectureFilter>) {
        return coroutineScope { prefectureLocal.updateFilters(selectedFilters) }
    }

    override fun observePrefectureFilterList(): Flow<List<VkPrefectureLocalFilterState>> {
        return prefectureLocal.observeSelectedFilters()
    }

    override suspend fun getKanaCapitalIndexList(prefectureId: VkPrefectureId): List<VkKanaCapitalIndex> {
        return coroutineScope { prefectureLocal.getKanaCapitalIndexList(prefectureId) }
    }

    override suspend fun updateSchoolFilterList(selectedFilters: List<VkSchoolFilter>) {
        return coroutineScope { schoolLocal.updateFilters(selectedFilters) }
    }

    override suspend fun getSchoolFilterList(kanaCapitalIndex: VkKanaCapitalIndex): List<VkSchoolLocalFilterState> {
        return coroutineScope {
            schoolLocal.getFilters(
                prefectureId = kanaCapitalIndex.prefectureId,
                kanaCapital = kanaCapitalIndex.kanaCapital
            )
        }
    }

    override suspend fun getSelectedSchoolFilterList(): List<VkSchoolLocalFilterState> {
        return coroutineScope { schoolLocal.getSelectedFilters() }
    }

    override fun observeSchoolFilterList(): Flow<List<VkSchoolLocalFilterState>> {
        return schoolLocal.observeSelectedFilters()
    }

    override suspend fun syncFollowState() {
        coroutineScope {
            // Local follow state is set from the remote's list, not merged with what is stored
            // locally.
            val schools = schoolRemote.getFollowingSchools()
            val ids = schools.map { it.id }
            schoolLocal.setFollowedOnly(ids)
        }
    }

    override suspend fun follow(schoolId: VkSchoolId) {
        coroutineScope {
            // This read is outside the try, so if it fails no failure event is added.
            val currentFollowingSchools = schoolLocal.getSelectedFollowList()
            // The new id comes first, then the current ones; following A and B and adding C sends
            // [C, A, B]. An id already followed is sent twice.
            val selectedIds =
                listOf(schoolId) + currentFollowingSchools.map { it.id }
            try {
                val apiResult = schoolRemote.followSchools(selectedIds)
                // Local state takes the ids the server returns, not the ids that were sent.
                val selectedList = apiResult.map { it.id }
                schoolLocal.setFollowedOnly(selectedList)
            } catch (e: Exception) {
                // The event lets observers of the school event flow react, while the rethrow still
                // reports the error to the caller.
                schoolEventLocal.addEvent(VkSchoolEvent.Follow.Failure)
                throw e
            }
        }
    }

    /**
     * The caller's list is sent as the complete set, with no read of the current follow list and
     * no coroutineScope.
     */
    override suspend fun follow(schoolIds: List<VkSchoolId>) {
        try {
            val apiResult = schoolRemote.followSchools(schoolIds)
            val selectedIds = apiResult.map { it.id }
            schoolLocal.setFollowedOnly(selectedIds)
        } catch (e: Exception) {
            schoolEventLocal.addEvent(VkSchoolEvent.Follow.Failure)
            throw e
        }
    }

    override suspend fun unfollow(schoolId: VkSchoolId) {
        coroutineScope {
            // Read outside the try, as in the single-id follow, so a failed read adds no event.
            val currentFollowingSchools = schoolLocal.getSelectedFollowList()
            try {
                // Following [A, B, C] and unfollowing B sends [A, C]; an id that is not followed
                // leaves the list unchanged, and it is still sent.
                val selectedIds = currentFollowingSchools.filter { it.id != schoolId }
                    .map { it.id }

                val apiResult = schoolRemote.followSchools(selectedIds)
                val selectedList = apiResult.map { it.id }
                schoolLocal.setFollowedOnly(selectedList)
            } catch (e: Exception) {
                schoolEventLocal.addEvent(VkSchoolEvent.Follow.Failure)
                throw e
            }
        }
    }

    override suspend fun getSelectedFollowList(): List<VkSchoolFollowState> {
        return coroutineScope { schoolLocal.getSelectedFollowList() }
    }

    override suspend fun getFollowList(kanaCapitalIndex: VkKanaCapitalIndex): List<VkSchoolFollowState> {
        return coroutineScope {
            schoolLocal.getFollowList(
                prefectureId = kanaCapitalIndex.prefectureId,
                kanaCapital = kanaCapitalIndex.kanaCapital
            )
        }
    }

    override fun observeSelectedFollowList(): Flow<List<VkSchoolFollowState>> {
        return schoolLocal.observeSelectedFollowList()
    }

    override fun observeFollowState(schoolId: VkSchoolId): Flow<VkSchoolFollowState?> {
        return schoolLocal.observeFollow(schoolId)
    }

    override fun observeSchoolEvent(): Flow<VkSchoolEvent> {
        return schoolEventLocal.observeEvent()
    }

    /**
     * Unlike the school sync there is no coroutineScope and no event; any exception goes straight
     * to the caller.
     */
    override suspend fun syncPrefectureFollowState() {
        val result = schoolRemote.getFollowingPrefectures()
        val ids = result.map { it.id }
        prefectureLocal.setFollowedOnly(ids)
    }

    override suspend fun followPrefectures(prefectures: List<VkPrefectureFollow>) {
        coroutineScope {
            try {
                // Only entries marked followed are kept, so the list is the full wanted state; [1
                // followed, 2 not, 3 followed] sends [1, 3].
                val selectedIds =
                    prefectures.filter { it.isFollowed }.map { it.id }.toList()

                val apiResult = schoolRemote.followPrefectures(selectedIds)
                val selectedList = apiResult.map { it.id }
                prefectureLocal.setFollowedOnly(selectedList)
            } catch (e: Exception) {
                // Failures go to the prefecture event store, kept apart from school follow
                // failures.
                prefectureEventLocal.addEvent(VkPrefectureEvent.Follow.Failure)
                throw e
            }
        }
    }

    /**
     * Returns every prefecture with its follow flag, while the selected variant below reads only
     * those that are followed.
     */
    override suspend fun getAllPrefectureFollowList(): List<VkPrefectureFollow> {
        return coroutineScope { prefectureLocal.getFollowList() }
    }

    override fun observeAllPrefectureFollowList(): Flow<List<VkPrefectureFollow>> {
        return prefectureLocal.observeAllFollowList()
    }

    override suspend fun getSelectedPrefectureFollowList(): List<VkPrefectureFollow> {
        return coroutineScope { prefectureLocal.getSelectedFollowList() }
    }

    override fun observeSelectedPrefectureFollowList(): Flow<List<VkPrefectureFollow>> {
        return prefectureLocal.observeSelectedFollowList()
    }

    override fun observePrefectureEvent(): Flow<VkPrefectureEvent> {
        return prefectureEventLocal.observeEvent()
    }
}

/*
 * Backs the archive video contract with three data sources. Single and full-list reads come from
 * local storage, the count-limited list comes from the remote source, and merges write to local
 * storage. Remote results are not stored here, so callers must pass them to mergeArchiveVideoList
 * to keep them locally.
 */
package jp.co.vk.repository

import javax.inject.Inject
import jp.co.vk.model.VkGameId
import jp.co.vk.model.video.VkVideo
import jp.co.vk.service.local.datasource.NonArchiveGameIdListLocalDataSource
import jp.co.vk.service.local.datasource.VkArchiveVideoLocalDataSource
import jp.co.vk.service.remote.datasource.VkArchiveVideoRemoteDataSource
import kotlinx.coroutines.coroutineScope

class VkArchiveVideoRepositoryImpl
@Inject
constructor(
    private val local: VkArchiveVideoLocalDataSource,
    private val remote: VkArchiveVideoRemoteDataSource,
    private val nonArchiveGameIdListLocal: NonArchiveGameIdListLocalDataSource,
) : VkArchiveVideoRepository {
    override suspend fun getArchiveVideo(gameId: VkGameId) =
        coroutineScope { local.get(gameId) }

    override suspend fun getAllLocalArchiveVideoList() =
        coroutineScope { local.getList() }

    // The null default for count comes from the interface, because an override cannot restate it;
    // the value is forwarded unchanged.
    override suspend fun getArchiveVideoList(count: Int?) =
        coroutineScope { remote.getArchiveVideoList(count) }

    override suspend fun mergeArchiveVideoList(videoList: List<VkVideo>) =
        local.mergeList(videoList)

    // A plain call rather than a suspend one, reading its own local source, which is separate from
    // the archive video store.
    override fun getNonArchiveGameIdList(): List<VkGameId> = nonArchiveGameIdListLocal.get()
}

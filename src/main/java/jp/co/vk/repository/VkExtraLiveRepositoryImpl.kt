/*
 * Fetches the extra-live video list from the remote source and copies each non-null result into
 * the local source. Observers read from the local side only, so they see whatever the last
 * successful fetch stored. Single-video lookups go through getList, so a remote lookup also
 * refreshes the cache.
 */
package jp.co.vk.repository

import javax.inject.Inject

import jp.co.vk.model.VkExtraLiveId
import jp.co.vk.model.video.VkVideo
import jp.co.vk.model.video.VkVideoList
import jp.co.vk.service.local.datasource.ExtraLiveLocalDataSource
import jp.co.vk.service.remote.datasource.ExtraLiveRemoteDataSource

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class VkExtraLiveRepositoryImpl @Inject constructor(
    private val local: ExtraLiveLocalDataSource,
    private val remote: ExtraLiveRemoteDataSource,
) : VkExtraLiveRepository {

    override suspend fun getList(): VkVideoList? {
         return coroutineScope {
            val videos = remote.getList()
            // A null remote result leaves the cached list untouched, so observers keep the last
            // good list.
            if (videos != null) {
                local.set(videos)
            }
            videos
        }
    }

    override fun observeList(): Flow<VkVideoList?> {
        return local.observeList()
    }

    override suspend fun setList(e: VkVideoList?) {
        coroutineScope {
            local.set(e)
        }
    }

    override suspend fun getExtraLive(liveId: VkExtraLiveId, preferCache: Boolean): VkVideo? {
        return coroutineScope {
            // With preferCache true, a cache miss falls back to the network; with false, a null
            // remote list or a missing id falls back to the cache.
            if (preferCache) {
                local.getExtraLive(liveId) ?: getFromRemote(liveId)
            } else {
                getFromRemote(liveId) ?: local.getExtraLive(liveId)
            }
        }
    }

    private suspend fun getFromRemote(liveId: VkExtraLiveId): VkVideo? {
        return getList()?.find { it.liveId == liveId }
    }

    override fun observeExtraLive(liveId: VkExtraLiveId): Flow<VkVideo?> {
        // A null list or an absent id both emit null.
        return local.observeList().map { list ->
            list?.find { it.liveId == liveId }
        }
    }
}

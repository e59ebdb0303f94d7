/*
 * Contract for archive videos: locally stored lookups and lists, a list fetched with an optional
 * count, merging into local storage, and non-archived game IDs.
 */
package jp.co.vk.repository

import jp.co.vk.model.VkGameId
import jp.co.vk.model.video.VkVideo

interface VkArchiveVideoRepository {
    suspend fun getAllLocalArchiveVideoList(): List<VkVideo>
    suspend fun getArchiveVideo(gameId: VkGameId): VkVideo?
    suspend fun getArchiveVideoList(count: Int? = null): List<VkVideo>
    suspend fun mergeArchiveVideoList(videoList: List<VkVideo>)
    fun getNonArchiveGameIdList(): List<VkGameId>
}

/*
 * Contract for loading archive videos, optionally limited by a count.
 */
package jp.co.vk.service.remote.datasource

import jp.co.vk.model.video.VkVideo

interface VkArchiveVideoRemoteDataSource {
  suspend fun getArchiveVideoList(count: Int? = null): List<VkVideo>
}

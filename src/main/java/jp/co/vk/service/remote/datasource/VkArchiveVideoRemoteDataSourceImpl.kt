/*
 * Loads archive videos from VkSpblApi and maps each response entry to a VkVideo.
 */
package jp.co.vk.service.remote.datasource

import jp.co.vk.model.video.VkVideo
import jp.co.vk.service.remote.api.VkSpblApi
import jp.co.vk.service.remote.api.message.VkCommonVideoResponse
import jp.co.vk.service.remote.mapper.mapVkVideo
import javax.inject.Inject
import kotlinx.coroutines.coroutineScope

class VkArchiveVideoRemoteDataSourceImpl @Inject constructor(
  private val vkSpblApi: VkSpblApi
) : VkArchiveVideoRemoteDataSource {
  override suspend fun getArchiveVideoList(count: Int?): List<VkVideo> = coroutineScope {
    // The count, including null, is passed unchanged to the API. The result keeps the API's order
    // and length.
    vkSpblApi.getArchiveVideoList(count).map(VkCommonVideoResponse::mapVkVideo)
  }
}

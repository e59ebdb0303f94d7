/*
 * Fetches stream URL entries through a service from the provider and wraps them in a keyed model
 * map.
 */
package jp.co.vk.service.remote.datasource

import jp.co.vk.model.video_stream.VkVideoStreamUrl
import jp.co.vk.model.video_stream.VkVideoStreamUrlMap
import jp.co.vk.service.remote.api.VkApiServiceProvider
import javax.inject.Inject
import kotlinx.coroutines.coroutineScope

class VideoStreamUrlRemoteDataSourceImpl @Inject constructor(
  private val apiProvider: VkApiServiceProvider
) : VideoStreamUrlRemoteDataSource {
  override suspend fun getList(): VkVideoStreamUrlMap? = coroutineScope {
    // If the provider has no service, it returns null without making a request.
    val apiService = apiProvider.provide() ?: return@coroutineScope null
    // Each key is stored both as the map key and inside its value: key "a" with value v becomes
    // "a" to VkVideoStreamUrl("a", v). A null list gives null.
    apiService
      .getVideoStreamUrlList()
      ?.map { (key, value) -> key to VkVideoStreamUrl(key, value) }
      ?.toMap()
      ?.let { VkVideoStreamUrlMap(it) }
  }
}

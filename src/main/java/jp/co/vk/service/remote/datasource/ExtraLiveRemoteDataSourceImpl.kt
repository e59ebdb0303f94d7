/*
 * Fetches the extra live video list through a service from the provider and maps the response to
 * the video list model.
 */
package jp.co.vk.service.remote.datasource

import jp.co.vk.model.video.VkVideoList
import jp.co.vk.service.remote.api.VkApiServiceProvider
import jp.co.vk.service.remote.mapper.mapVkVideoList
import javax.inject.Inject
import kotlinx.coroutines.coroutineScope

class ExtraLiveRemoteDataSourceImpl @Inject constructor(
  private val apiProvider: VkApiServiceProvider
) : ExtraLiveRemoteDataSource {
  override suspend fun getList(): VkVideoList? = coroutineScope {
    // If the provider has no service, it returns null without a request; a null response also
    // gives null.
    val apiService = apiProvider.provide() ?: return@coroutineScope null
    apiService.getExtraLiveVideoList()?.mapVkVideoList()
  }
}

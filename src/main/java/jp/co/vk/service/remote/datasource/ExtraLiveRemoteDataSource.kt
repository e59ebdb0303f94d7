/*
 * Contract for loading the extra live video list, which may be null.
 */
package jp.co.vk.service.remote.datasource

import jp.co.vk.model.video.VkVideoList

interface ExtraLiveRemoteDataSource {
  suspend fun getList(): VkVideoList?
}

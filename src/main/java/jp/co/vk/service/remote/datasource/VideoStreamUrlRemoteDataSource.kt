/*
 * Contract for loading a keyed map of video stream URLs, or null.
 */
package jp.co.vk.service.remote.datasource

import jp.co.vk.model.video_stream.VkVideoStreamUrlMap

interface VideoStreamUrlRemoteDataSource {
  suspend fun getList(): VkVideoStreamUrlMap?
}

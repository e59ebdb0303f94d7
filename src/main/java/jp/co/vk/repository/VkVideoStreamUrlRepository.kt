/*
 * Contract for storing and reading the map of video stream URLs.
 */
package jp.co.vk.repository

import jp.co.vk.model.video_stream.VkVideoStreamUrlMap

interface VkVideoStreamUrlRepository {
    suspend fun setList(map: VkVideoStreamUrlMap)

    suspend fun getList(): VkVideoStreamUrlMap?
}

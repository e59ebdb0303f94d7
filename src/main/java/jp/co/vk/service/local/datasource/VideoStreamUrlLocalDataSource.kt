/*
 * Declares a single stream URL map that can be read or replaced, with no observation.
 */
package jp.co.vk.service.local.datasource

import jp.co.vk.model.video_stream.VkVideoStreamUrlMap

interface VideoStreamUrlLocalDataSource {

    fun getList(): VkVideoStreamUrlMap?

    fun setList(e: VkVideoStreamUrlMap)
}

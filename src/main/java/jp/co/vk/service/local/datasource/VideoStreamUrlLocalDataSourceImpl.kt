/*
 * Stores the stream URL map in a StateFlow that starts at null, so getList returns null until
 * setList is first called.
 */
package jp.co.vk.service.local.datasource

import jp.co.vk.model.video_stream.VkVideoStreamUrlMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class VideoStreamUrlLocalDataSourceImpl : VideoStreamUrlLocalDataSource {

    private val data: MutableStateFlow<VkVideoStreamUrlMap?> = MutableStateFlow(null)

    override fun getList(): VkVideoStreamUrlMap? = data.value

    override fun setList(e: VkVideoStreamUrlMap) {
        data.update { e }
    }
}

/*
 * Reads the stream URL map from local storage first and falls back to the remote source; writes go
 * only to local storage.
 */
package jp.co.vk.repository

import javax.inject.Inject
import jp.co.vk.model.video_stream.VkVideoStreamUrlMap
import jp.co.vk.service.local.datasource.VideoStreamUrlLocalDataSource
import jp.co.vk.service.remote.datasource.VideoStreamUrlRemoteDataSource
import kotlinx.coroutines.coroutineScope

@Suppress("LongParameterList")
class VkVideoStreamUrlRepositoryImpl @Inject constructor(
    private val local: VideoStreamUrlLocalDataSource,
    private val remote: VideoStreamUrlRemoteDataSource
) : VkVideoStreamUrlRepository {

    override suspend fun getList(): VkVideoStreamUrlMap? = coroutineScope {
        // Remote is asked only when local returns null; the remote result is returned but not
        // saved here, so a later call asks remote again until setList runs.
        local.getList() ?: remote.getList()
    }

    /**
     * Writes only locally, with no remote call.
     */
    override suspend fun setList(map: VkVideoStreamUrlMap) = coroutineScope {
        local.setList(map)
    }
}

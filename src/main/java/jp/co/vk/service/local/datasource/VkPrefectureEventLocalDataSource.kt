/*
 * Contract for a stream of prefecture events: call observeEvent to receive them and the suspending
 * addEvent to publish them.
 */
package jp.co.vk.service.local.datasource

import jp.co.vk.model.prefecture.VkPrefectureEvent
import kotlinx.coroutines.flow.Flow

interface VkPrefectureEventLocalDataSource {
    fun observeEvent(): Flow<VkPrefectureEvent>

    suspend fun addEvent(event: VkPrefectureEvent)
}

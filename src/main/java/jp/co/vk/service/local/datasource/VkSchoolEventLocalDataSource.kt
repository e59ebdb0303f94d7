/*
 * Contract for a stream of school events: call observeEvent to receive them and the suspending
 * addEvent to publish them.
 */
package jp.co.vk.service.local.datasource

import jp.co.vk.model.school.VkSchoolEvent
import kotlinx.coroutines.flow.Flow

interface VkSchoolEventLocalDataSource {
    fun observeEvent(): Flow<VkSchoolEvent>

    suspend fun addEvent(event: VkSchoolEvent)
}

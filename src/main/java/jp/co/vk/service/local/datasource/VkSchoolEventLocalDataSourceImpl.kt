/*
 * Relays school events to observers through a SharedFlow that has no replay and no buffer.
 */
package jp.co.vk.service.local.datasource

import jp.co.vk.model.school.VkSchoolEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

internal class VkSchoolEventLocalDataSourceImpl : VkSchoolEventLocalDataSource {
    private val _event = MutableSharedFlow<VkSchoolEvent>()
    override fun observeEvent(): Flow<VkSchoolEvent> = _event

    override suspend fun addEvent(event: VkSchoolEvent) {
        // Suspends until each current collector takes the event. When there are no collectors, the
        // event is dropped.
        _event.emit(event)
    }
}

/*
 * Relays prefecture events to observers through a SharedFlow that has no replay and no buffer.
 */
package jp.co.vk.service.local.datasource

import jp.co.vk.model.prefecture.VkPrefectureEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

internal class VkPrefectureEventLocalDataSourceImpl : VkPrefectureEventLocalDataSource {
    private val _event = MutableSharedFlow<VkPrefectureEvent>()
    override fun observeEvent(): Flow<VkPrefectureEvent> = _event

    override suspend fun addEvent(event: VkPrefectureEvent) {
        // Suspends until each current collector takes the event. When there are no collectors, the
        // event is dropped.
        _event.emit(event)
    }
}

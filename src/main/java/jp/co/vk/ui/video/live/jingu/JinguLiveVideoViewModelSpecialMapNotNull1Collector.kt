/*
 * Forwards only non-empty strings downstream, so an empty string emits nothing.
 */
package jp.co.vk.ui.video.live.jingu

import kotlinx.coroutines.flow.FlowCollector

class JinguLiveVideoViewModelSpecialMapNotNull1Collector<T>(private val collector: FlowCollector<String>) : FlowCollector<T> {
    /**
     * A null or non-String value fails the cast.
     */
    override suspend fun emit(value: T) {
        (value as String).takeIf { it.isNotEmpty() }?.let { collector.emit(value = it) }
    }
}

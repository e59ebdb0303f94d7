/*
 * Maps each emitted live item to a multi-stream view environment for the Live screen. The
 * environment's Video carries the item's id value, title, subtitle, movie id, local id and id. A
 * null item emits null.
 */
package jp.co.vk.ui.video.live.jingu

import jp.co.vk.ui.VkScreen
import jp.co.vk.ui.common_compose.item.LocalLiveItem
import jp.co.vk.ui.multi_view.item.MultiStreamViewEnvironment

import kotlinx.coroutines.flow.FlowCollector

class MultiStreamEnvironmentCollector<T>(private val collector: FlowCollector<MultiStreamViewEnvironment?>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The unchecked cast accepts a null item, but a value of another type fails at the cast.
        @Suppress("UNCHECKED_CAST")
        return collector.emit(
            value = (value as LocalLiveItem?)?.let {
                // The item's id fills both the first and the last Video arguments.
                MultiStreamViewEnvironment(
                    VkScreen.Live,
                    MultiStreamViewEnvironment.Video(
                        it.id.value,
                        it.title,
                        it.subTitle,
                        it.movieId,
                        it.localId,
                        it.id,
                    ),
                )
            },
        )
    }
}

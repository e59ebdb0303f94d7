/*
 * Contract for a stream of bookmark events, taking no arguments.
 */
package jp.co.vk.usecase.bookmark

import jp.co.vk.model.bookmark.VkBookmarkEvent
import kotlinx.coroutines.flow.Flow

interface ObserveBookmarkEventUseCase {

    operator fun invoke(): Flow<VkBookmarkEvent>
}

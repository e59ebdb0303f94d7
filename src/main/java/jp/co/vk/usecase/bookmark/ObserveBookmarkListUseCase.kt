/*
 * Contract for observing the whole bookmark list as a flow.
 */
package jp.co.vk.usecase.bookmark

import jp.co.vk.model.bookmark.VkBookmarkList
import kotlinx.coroutines.flow.Flow

interface ObserveBookmarkListUseCase {

    operator fun invoke(): Flow<VkBookmarkList>
}

/*
 * Contract for observing the bookmark tied to a game schedule key, which may be null.
 */
package jp.co.vk.usecase.bookmark

import jp.co.vk.model.bookmark.VkBookmark
import kotlinx.coroutines.flow.Flow

interface ObserveBookmarkByGameScheduleKeyUseCase {

    operator fun invoke(gameScheduleKey: String): Flow<VkBookmark?>
}

/*
 * Contract for observing the bookmark tied to a game id, which may be null.
 */
package jp.co.vk.usecase.bookmark

import jp.co.vk.model.bookmark.VkBookmark
import kotlinx.coroutines.flow.Flow

interface ObserveBookmarkByGameIdUseCase {

    operator fun invoke(gameId: String): Flow<VkBookmark?>
}

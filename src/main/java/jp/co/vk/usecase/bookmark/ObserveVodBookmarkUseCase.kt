/*
 * Contract for observing the bookmark for a video id, which may be null.
 */
package jp.co.vk.usecase.bookmark

import jp.co.vk.model.bookmark.VkBookmark
import kotlinx.coroutines.flow.Flow

interface ObserveVodBookmarkUseCase {

    operator fun invoke(videoId: String): Flow<VkBookmark?>
}

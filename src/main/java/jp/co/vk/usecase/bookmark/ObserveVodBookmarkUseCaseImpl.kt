/*
 * Forwards the video id to the repository's video bookmark flow unchanged. The id is not checked
 * here, so an empty string reaches the repository as given.
 */
package jp.co.vk.usecase.bookmark

import javax.inject.Inject
import jp.co.vk.model.bookmark.VkBookmark
import jp.co.vk.repository.VkBookmarkRepository
import kotlinx.coroutines.flow.Flow

class ObserveVodBookmarkUseCaseImpl @Inject constructor(
    private val repo: VkBookmarkRepository
) : ObserveVodBookmarkUseCase {

    override operator fun invoke(videoId: String): Flow<VkBookmark?> {
        return repo.observeVodBookmark(videoId)
    }
}

/*
 * Returns the repository's bookmark flow for a game id unchanged. This class adds no flowOn,
 * dispatcher or mapping of its own.
 */
package jp.co.vk.usecase.bookmark

import javax.inject.Inject
import jp.co.vk.model.bookmark.VkBookmark
import jp.co.vk.repository.VkBookmarkRepository
import kotlinx.coroutines.flow.Flow

class ObserveBookmarkByGameIdUseCaseImpl @Inject constructor(
    private val repo: VkBookmarkRepository
) : ObserveBookmarkByGameIdUseCase {

    override operator fun invoke(gameId: String): Flow<VkBookmark?> {
        return repo.observeBookmarkByGameId(gameId)
    }
}

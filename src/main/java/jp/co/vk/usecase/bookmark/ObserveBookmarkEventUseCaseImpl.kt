/*
 * Returns the repository's bookmark event flow unchanged. Each call asks the repository again, and
 * no caching or dispatcher is added here.
 */
package jp.co.vk.usecase.bookmark

import javax.inject.Inject
import jp.co.vk.model.bookmark.VkBookmarkEvent
import jp.co.vk.repository.VkBookmarkRepository
import kotlinx.coroutines.flow.Flow

class ObserveBookmarkEventUseCaseImpl @Inject constructor(
    private val repo: VkBookmarkRepository
) : ObserveBookmarkEventUseCase {

    override operator fun invoke(): Flow<VkBookmarkEvent> {
        return repo.observeBookmarkEvent()
    }
}

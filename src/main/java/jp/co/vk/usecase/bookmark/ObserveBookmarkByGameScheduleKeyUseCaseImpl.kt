/*
 * Passes the game schedule key straight to the repository and returns its flow as is. This class
 * adds no dispatcher, mapping or filtering of emissions.
 */
package jp.co.vk.usecase.bookmark

import javax.inject.Inject
import jp.co.vk.model.bookmark.VkBookmark
import jp.co.vk.repository.VkBookmarkRepository
import kotlinx.coroutines.flow.Flow

class ObserveBookmarkByGameScheduleKeyUseCaseImpl @Inject constructor(
    private val repo: VkBookmarkRepository
) : ObserveBookmarkByGameScheduleKeyUseCase {

    override operator fun invoke(gameScheduleKey: String): Flow<VkBookmark?> {
        return repo.observeBookmarkByGameScheduleKey(gameScheduleKey)
    }
}

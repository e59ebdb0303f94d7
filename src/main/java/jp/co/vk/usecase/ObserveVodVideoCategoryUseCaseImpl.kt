/*
 * Forwards category lookups to the repository, either by position index or by title, each to the
 * matching overload unchanged. Range checks and title matching are left to the repository.
 */
package jp.co.vk.usecase

import javax.inject.Inject
import jp.co.vk.model.vod.VodVideoCategory
import jp.co.vk.repository.VkVodVideoRepository
import kotlinx.coroutines.flow.Flow

class ObserveVodVideoCategoryUseCaseImpl @Inject constructor(
    private val repo:VkVodVideoRepository,
)
    :ObserveVodVideoCategoryUseCase
{
    override fun invoke(index: Int): Flow<VodVideoCategory?> {
        return repo.observeVodVideoCategory(index)
    }

    override fun invoke(title: String): Flow<VodVideoCategory?> {
        return repo.observeVodVideoCategory(title)
    }
}

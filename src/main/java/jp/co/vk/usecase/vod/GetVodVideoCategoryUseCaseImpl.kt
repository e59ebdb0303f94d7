/*
 * Fetches the category at index from the repository and stores it back through setVodVideoCategory
 * before returning it. A null result skips the store and is returned as null.
 */
package jp.co.vk.usecase.vod

import javax.inject.Inject
import jp.co.vk.model.vod.VodVideoCategory
import jp.co.vk.repository.VkVodVideoRepository
import kotlinx.coroutines.coroutineScope

class GetVodVideoCategoryUseCaseImpl @Inject constructor(
    private val repo: VkVodVideoRepository,
) : GetVodVideoCategoryUseCase {

    override suspend fun invoke(index: Int): VodVideoCategory? = coroutineScope {
        repo.getVodVideoCategory(index)?.also { repo.setVodVideoCategory(it) }
    }
}

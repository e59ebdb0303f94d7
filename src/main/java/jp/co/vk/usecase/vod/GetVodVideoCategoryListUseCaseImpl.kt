/*
 * Loads the category list from the repository, passes it through ProcessVodVideoCategoriesUseCase,
 * then writes the result back to the repository and returns it.
 */
package jp.co.vk.usecase.vod

import javax.inject.Inject
import jp.co.vk.model.vod.VodVideoCategory
import jp.co.vk.repository.VkVodVideoRepository
import kotlinx.coroutines.coroutineScope

class GetVodVideoCategoryListUseCaseImpl @Inject constructor(
    private val repo: VkVodVideoRepository,
    private val processVodVideoCategoriesUseCase: ProcessVodVideoCategoriesUseCase,
) : GetVodVideoCategoryListUseCase {

    override suspend fun invoke(): List<VodVideoCategory> = coroutineScope {
        // Because also runs after let, the repository stores the processed list, not the raw one.
        repo.getVodVideoCategoryList(false)
            .let { processVodVideoCategoriesUseCase(it) }
            .also { repo.setVodVideoCategoryList(it) }
    }
}

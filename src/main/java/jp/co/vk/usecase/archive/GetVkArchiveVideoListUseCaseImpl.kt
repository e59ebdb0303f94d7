/*
 * Fetches archive videos from the repository on the injected default dispatcher, then passes that
 * same list back to the repository to merge before returning it.
 */
package jp.co.vk.usecase.archive

import javax.inject.Inject

import jp.co.vk.model.video.VkVideo
import jp.co.vk.repository.VkArchiveVideoRepository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import com.fenberex.core.di.DefaultDispatcher

class GetVkArchiveVideoListUseCaseImpl @Inject constructor(
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher,
    private val repo: VkArchiveVideoRepository,
) : GetVkArchiveVideoListUseCase {
    override suspend fun invoke(count: Int?): List<VkVideo> = withContext(dispatcher) {
        // Because of also, the merge finishes before the caller gets the list.
        repo.getArchiveVideoList(count).also { repo.mergeArchiveVideoList(it) }
    }
}

/*
 * Registers a video bookmark by id. The repository call runs inside withContext on the default
 * dispatcher, and its Boolean is returned unchanged.
 */
package jp.co.vk.usecase.bookmark

import javax.inject.Inject
import jp.co.vk.repository.VkBookmarkRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import com.fenberex.core.di.DefaultDispatcher

class RegisterVodBookmarkUseCaseImpl @Inject constructor(
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher,
    private val repo: VkBookmarkRepository
) : RegisterVodBookmarkUseCase {

    override suspend operator fun invoke(videoId: String): Boolean {
        // If the repository throws, the exception propagates out of withContext to the caller,
        // since nothing is caught here.
        return withContext(dispatcher) {
            repo.registerVodBookmark(videoId)
        }
    }
}

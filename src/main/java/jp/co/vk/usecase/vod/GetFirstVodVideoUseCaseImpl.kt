/*
 * Switches to the injected default dispatcher and returns the first video of the first group in
 * the category the repository gives back.
 */
package jp.co.vk.usecase.vod

import javax.inject.Inject
import jp.co.vk.model.video.VkVideo
import jp.co.vk.repository.VkVodVideoRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import com.fenberex.core.di.DefaultDispatcher

class GetFirstVodVideoUseCaseImpl @Inject constructor(
    @DefaultDispatcher val dispatcher: CoroutineDispatcher,
    private val repo: VkVodVideoRepository,
) : GetFirstVodVideoUseCase {

    /**
     * withContext runs the repository call on the injected dispatcher, not the caller's, and hands
     * back its result.
     */
    override suspend fun invoke(): VkVideo = withContext(dispatcher) {
        repo.getVodVideoCategory()!!.groupList[0].videos[0]
    }
}

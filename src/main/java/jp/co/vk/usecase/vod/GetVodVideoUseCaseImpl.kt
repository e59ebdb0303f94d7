/*
 * Fetches a VOD video from the repository on the injected default dispatcher.
 */
package jp.co.vk.usecase.vod

import javax.inject.Inject

import jp.co.vk.model.video.VkVideo
import jp.co.vk.repository.VkVodVideoRepository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import com.fenberex.core.di.DefaultDispatcher

class GetVodVideoUseCaseImpl @Inject constructor(
  @DefaultDispatcher val dispatcher: CoroutineDispatcher,
  private val repo: VkVodVideoRepository
) : GetVodVideoUseCase {
  override suspend fun invoke(videoId: String): VkVideo? {
    // Suspends the caller until the repository returns, passing its value or exception through
    // unchanged.
    return withContext(dispatcher) { repo.getVodVideo(videoId) }
  }
}

/*
 * Fetches the Jingu archive list for the given date on the default dispatcher. The date is passed
 * to the repository unchanged, and the repository's result, including null, is returned as is.
 */
package jp.co.vk.usecase.jingu

import javax.inject.Inject

import jp.co.vk.model.video.VkVideoList
import jp.co.vk.repository.VkJinguRepository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import com.fenberex.core.di.DefaultDispatcher

class GetJinguArchiveListUseCaseImpl @Inject constructor(
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher,
    private val repo: VkJinguRepository,
) : GetJinguArchiveListUseCase {
    override suspend operator fun invoke(date: String): VkVideoList? =
        withContext(dispatcher) {
            repo.getArchiveList(date)
        }
}

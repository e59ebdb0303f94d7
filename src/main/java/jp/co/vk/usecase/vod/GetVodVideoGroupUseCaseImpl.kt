/*
 * Fetches the group with groupId from the repository and stores it back through setVodVideoGroup
 * before returning it. When nothing is found, nothing is stored and null is returned.
 */
package jp.co.vk.usecase.vod

import javax.inject.Inject
import jp.co.vk.model.vod.VodVideoGroup
import jp.co.vk.repository.VkVodVideoRepository
import kotlinx.coroutines.coroutineScope

class GetVodVideoGroupUseCaseImpl @Inject constructor(
    private val repo: VkVodVideoRepository,
) : GetVodVideoGroupUseCase {

    override suspend fun invoke(groupId: String): VodVideoGroup? = coroutineScope {
        repo.getVodVideoGroup(groupId)?.also { repo.setVodVideoGroup(it) }
    }
}

/*
 * Passes the repository's local archive list straight through, with no filtering or reordering in
 * this use case.
 */
package jp.co.vk.usecase.archive

import javax.inject.Inject

import jp.co.vk.model.video.VkVideo
import jp.co.vk.repository.VkArchiveVideoRepository

class GetAllLocalVkArchiveVideoListUseCaseImpl @Inject constructor(
    private val repo: VkArchiveVideoRepository
) : GetAllLocalVkArchiveVideoListUseCase {
    override suspend fun invoke(): List<VkVideo> {
        return repo.getAllLocalArchiveVideoList()
    }
}

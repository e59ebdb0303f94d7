/*
 * Contract for a suspending call that returns a list of archive videos.
 */
package jp.co.vk.usecase.archive

import jp.co.vk.model.video.VkVideo

interface GetAllLocalVkArchiveVideoListUseCase {
    suspend operator fun invoke(): List<VkVideo>
}

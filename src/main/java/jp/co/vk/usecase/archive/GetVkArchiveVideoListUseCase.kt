/*
 * Contract for fetching archive videos, with an optional count defaulting to null.
 */
package jp.co.vk.usecase.archive

import jp.co.vk.model.video.VkVideo

interface GetVkArchiveVideoListUseCase {
    suspend operator fun invoke(count: Int? = null): List<VkVideo>
}

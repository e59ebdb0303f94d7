/*
 * Contract for picking one archive video, optionally favouring a local id; null when none.
 */
package jp.co.vk.usecase.archive

import jp.co.vk.model.video.VkVideo

interface GetMostRecommendedVkArchiveVideoUseCase {
    suspend operator fun invoke(prioritizedLocalId: String?): VkVideo?
}

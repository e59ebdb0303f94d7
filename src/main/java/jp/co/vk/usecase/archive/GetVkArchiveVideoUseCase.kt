/*
 * Contract for looking up one archive video by day and game, or null.
 */
package jp.co.vk.usecase.archive

import jp.co.vk.model.VkGameId
import jp.co.vk.model.archive.VkArchiveVideo
import jp.co.vk.model.VkDayId

interface GetVkArchiveVideoUseCase {
    suspend operator fun invoke(dayId: VkDayId, gameId: VkGameId): VkArchiveVideo?
}

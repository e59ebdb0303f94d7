package jp.co.vk.usecase.archive

import jp.co.vk.model.VkGameId
import jp.co.vk.model.archive.VkArchiveVideo

interface GetVkArchiveVideoUseCase {
    /**
     * Null when no live entry on that day has this gameId.
     */
    suspend operator fun invoke(dayId: String, gameId: VkGameId): VkArchiveVideo?
}

/*
 * Contract for fetching the Jingu archive video list for a date string.
 */
package jp.co.vk.usecase.jingu

import jp.co.vk.model.video.VkVideoList

interface GetJinguArchiveListUseCase {
    suspend operator fun invoke(date: String): VkVideoList?
}

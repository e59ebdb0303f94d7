/*
 * Contract for loading the selected prefecture follow entries.
 */
package jp.co.vk.usecase.school

import jp.co.vk.model.prefecture.VkPrefectureFollow

interface GetFollowedPrefectureListUseCase {
    suspend operator fun invoke(): List<VkPrefectureFollow>
}

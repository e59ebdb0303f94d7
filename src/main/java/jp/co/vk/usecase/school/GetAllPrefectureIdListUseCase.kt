/*
 * Contract for loading a list of prefecture ids in one read.
 */
package jp.co.vk.usecase.school

import jp.co.vk.model.prefecture.VkPrefectureId

interface GetAllPrefectureIdListUseCase {
    suspend operator fun invoke(): List<VkPrefectureId>
}

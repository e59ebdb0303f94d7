/*
 * Contract for observing the prefecture id list as a flow instead of a single read.
 */
package jp.co.vk.usecase.school

import jp.co.vk.model.prefecture.VkPrefectureId

import kotlinx.coroutines.flow.Flow

interface ObserveAllPrefectureIdListUseCase {
    operator fun invoke(): Flow<List<VkPrefectureId>>
}

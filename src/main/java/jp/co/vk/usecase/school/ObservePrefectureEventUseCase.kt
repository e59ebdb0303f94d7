/*
 * Contract for a stream of prefecture events that may emit null.
 */
package jp.co.vk.usecase.school

import jp.co.vk.model.prefecture.VkPrefectureEvent

import kotlinx.coroutines.flow.Flow

interface ObservePrefectureEventUseCase {
    operator fun invoke(): Flow<VkPrefectureEvent?>
}

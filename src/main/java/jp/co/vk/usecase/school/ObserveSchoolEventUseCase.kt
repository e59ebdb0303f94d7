/*
 * Contract for a stream of school events that may emit null.
 */
package jp.co.vk.usecase.school

import jp.co.vk.model.school.VkSchoolEvent

import kotlinx.coroutines.flow.Flow

interface ObserveSchoolEventUseCase {
    operator fun invoke(): Flow<VkSchoolEvent?>
}

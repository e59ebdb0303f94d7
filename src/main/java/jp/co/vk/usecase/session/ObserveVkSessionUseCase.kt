/*
 * Contract for a stream of session values that may emit null.
 */
package jp.co.vk.usecase.session

import jp.co.vk.model.VkSession

import kotlinx.coroutines.flow.Flow

interface ObserveVkSessionUseCase {
    operator fun invoke(): Flow<VkSession?>
}

/*
 * Declares a suspending use case whose result type is a non-null VkStatus.
 */
package jp.co.vk.usecase

import jp.co.vk.model.status.VkStatus

interface GetStatusUseCase {
    suspend fun invoke(): VkStatus
}

/*
 * Declares a use case that streams the status, possibly null.
 */
package jp.co.vk.usecase

import jp.co.vk.model.status.VkStatus
import kotlinx.coroutines.flow.Flow

interface ObserveVkStatusUseCase{
    operator fun invoke(): Flow<VkStatus?>
}

/*
 * Declares a use case streaming the video ad tag URL, possibly null.
 */
package jp.co.vk.usecase

import jp.co.vk.model.VkAdTagUrl
import kotlinx.coroutines.flow.Flow

interface ObserveVkVideoAdTagUrlUseCase{
    operator fun invoke():Flow<VkAdTagUrl?>
}

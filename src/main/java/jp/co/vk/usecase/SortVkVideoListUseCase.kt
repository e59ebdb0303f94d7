/*
 * Declares a use case that returns a reordered list of videos.
 */
package jp.co.vk.usecase

import jp.co.vk.model.video.VkVideo

interface SortVkVideoListUseCase{
    operator fun invoke(list:List<VkVideo>):List<VkVideo>
}

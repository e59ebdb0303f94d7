/*
 * Contract for a suspend call that returns one video and takes no arguments.
 */
package jp.co.vk.usecase.vod

import jp.co.vk.model.video.VkVideo

interface GetFirstVodVideoUseCase {
    suspend operator fun invoke(): VkVideo
}

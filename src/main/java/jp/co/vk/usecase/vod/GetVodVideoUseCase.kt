/*
 * Contract for fetching one VOD video by its id, possibly null.
 */
package jp.co.vk.usecase.vod

import jp.co.vk.model.video.VkVideo

interface GetVodVideoUseCase {
  suspend operator fun invoke(videoId: String): VkVideo?
}

/*
 * Contract for picking a recommended video, optionally within a group and after a given video id;
 * the result may be null.
 */
package jp.co.vk.usecase.vod

import jp.co.vk.model.video.VkVideo

interface GetMostRecommendedVodVideoUseCase {
    suspend fun invoke(
        groupId: String? = null,
        excludeVodVideoId: String? = null,
        requestFromVod: Boolean,
    ): VkVideo?
}

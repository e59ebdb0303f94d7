/*
 * Declares how to choose one live video to recommend, given an optional localId.
 */
package jp.co.vk.usecase.local

import jp.co.vk.model.video.VkVideo

interface GetMostRecommendedLocalLiveUseCase {
    suspend operator fun invoke(prioritizedLocalId: String?): VkVideo?
}

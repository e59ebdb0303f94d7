package jp.co.vk.usecase

import jp.co.vk.model.VkRelatedVideo

/**
 * @description: This class for get most recommended related video use case.
 */
interface GetMostRecommendedRelatedVideoUseCase {
    /**
     * All ids default to null; requestFromVod has no default and must be passed.
     */
    suspend operator fun invoke(
        localId: String? = null,
        groupId: String? = null,
        excludeVodVideoId: String? = null,
        requestFromVod: Boolean
    ): VkRelatedVideo?
}

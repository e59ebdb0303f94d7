/*
 * Returns the repository's full prefecture follow list; exceptions reach the caller unwrapped.
 */
package jp.co.vk.ui.filter_chooser.follow

import jp.co.vk.model.prefecture.VkPrefectureFollow

internal suspend fun fetchAllPrefectureFollows(model: FollowPrefectureAndSchoolViewModel): List<VkPrefectureFollow> =
    model.vkSchoolRepository.getAllPrefectureFollowList()

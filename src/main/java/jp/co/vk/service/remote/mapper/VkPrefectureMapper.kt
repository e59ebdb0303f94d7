/*
 * Converts the followed-prefectures API response into VkPrefecture objects, one per entry and in
 * response order; only the id and name are carried over, and kanaCapitalIndices is always left
 * empty.
 */
package jp.co.vk.service.remote.mapper

import jp.co.vk.model.prefecture.VkPrefecture
import jp.co.vk.model.prefecture.VkPrefectureId
import jp.co.vk.service.remote.api.message.VkFollowingPrefecturesResponse

fun VkFollowingPrefecturesResponse.mapVkPrefectureList(): List<VkPrefecture> = this.followingPrefectures.map {
    it.mapVkPrefecture()
}

private fun VkFollowingPrefecturesResponse.Prefecture.mapVkPrefecture(): VkPrefecture {
    return VkPrefecture(
        id = VkPrefectureId(this.id),
        name = this.name,
        kanaCapitalIndices = emptyList()
    )
}

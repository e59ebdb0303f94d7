/*
 * Builds a chooser row from a prefecture follow model, so followed prefectures start checked and
 * capital-index fields take their defaults.
 */
package jp.co.vk.ui.filter_chooser.follow.item

import jp.co.vk.model.prefecture.VkPrefectureFollow
import jp.co.vk.ui.filter_chooser.item.PrefectureCheckItem

internal fun VkPrefectureFollow.mapFollow(): PrefectureCheckItem {
    return PrefectureCheckItem(
        id = id.value,
        name = name,
        isChecked = isFollowed,
    )
}

/*
 * Maps school follow states into chooser check items, keeping their order and stamping each one
 * with the same prefecture id and capital passed in. Followed schools start checked.
 */
package jp.co.vk.ui.filter_chooser.follow.item

import jp.co.vk.model.school.VkSchoolFollowState
import jp.co.vk.ui.filter_chooser.item.SchoolCheckItem
import jp.co.vk.ui.filter_chooser.item.SchoolCheckItemList

internal fun List<VkSchoolFollowState>.mapSchoolCheckItemList(prefectureId: String, capital: String): SchoolCheckItemList {
    // An empty input gives an empty SchoolCheckItemList.
    return SchoolCheckItemList(map { it.mapSchoolCheckItem(prefectureId, capital) })
}

internal fun VkSchoolFollowState.mapSchoolCheckItem(prefectureId: String, capital: String): SchoolCheckItem {
    return SchoolCheckItem(
        prefectureId = prefectureId,
        capital = capital,
        id = id.value,
        name = name,
        isChecked = isFollowed,
    )
}

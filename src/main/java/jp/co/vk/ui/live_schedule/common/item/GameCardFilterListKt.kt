/*
 * Converts local filter states and follow entries into the region and school lists that
 * GameCardFilterList holds. Region mappers resolve each id through RegionInfo.search, while school
 * mappers copy the id and name directly.
 */
package jp.co.vk.ui.live_schedule.common.item

import jp.co.vk.model.prefecture.VkPrefectureFollow
import jp.co.vk.model.prefecture.VkPrefectureLocalFilterState
import jp.co.vk.model.school.VkSchoolFollowState
import jp.co.vk.model.school.VkSchoolLocalFilterState
import jp.co.vk.ui.common_compose.RegionInfo
import jp.co.vk.ui.common_compose.SchoolInfo

fun List<VkPrefectureLocalFilterState>.mapRegionFilter(): RegionInfoList {
    // Entries for which search yields null are dropped, so the result can be shorter than the
    // input.
    return RegionInfoList(this.mapNotNull { RegionInfo.search(it.id.value) })
}

fun List<VkSchoolLocalFilterState>.mapSchoolFilter(): SchoolInfoList {
    // Keeps every entry, one SchoolInfo per input, in input order.
    return SchoolInfoList(
        this.map { model ->
            SchoolInfo(id = model.id, displayName = model.name)
        },
    )
}

fun List<VkPrefectureFollow>.mapRegionFollowFilter(): RegionInfoList {
    return RegionInfoList(this.mapNotNull { RegionInfo.search(it.id.value) })
}

fun List<VkSchoolFollowState>.mapSchoolFollowFilter(): SchoolInfoList {
    return SchoolInfoList(
        this.map { model ->
            SchoolInfo(id = model.id, displayName = model.name)
        },
    )
}

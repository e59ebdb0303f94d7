package jp.co.vk.ui.area_and_school

import jp.co.vk.model.status.VkSeasonStatus

/**
 * Keeps JapanRegion declaration order and drops any region whose prefecture list for this season
 * comes back empty.
 */
internal fun regionItems(seasonStatus: VkSeasonStatus): List<JapanRegionItem> {
    return JapanRegion.entries.map { region ->
        region.mapToRegionItem(seasonStatus = seasonStatus)
    }.filter { it.isNotEmpty() }
}

private fun JapanRegion.mapToRegionItem(seasonStatus: VkSeasonStatus): JapanRegionItem {
    return JapanRegionItem(
        name = this.regionName,
        prefectures = AreaAndSchoolPrefectureRule.prefectures(
            region = this,
            seasonStatus = seasonStatus
        )
    )
}

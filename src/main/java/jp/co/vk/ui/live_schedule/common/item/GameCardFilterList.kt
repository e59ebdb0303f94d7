/*
 * Pairs a region list and a school list, both empty by default, so emptyList equals a default
 * instance.
 */
package jp.co.vk.ui.live_schedule.common.item

data class GameCardFilterList(
    val regionList: RegionInfoList = RegionInfoList(),
    val schoolList: SchoolInfoList = SchoolInfoList(),
) {
    companion object {
        val emptyList = GameCardFilterList()
    }

    val isNotEmpty: Boolean get() = regionList.isNotEmpty() || schoolList.isNotEmpty()
}

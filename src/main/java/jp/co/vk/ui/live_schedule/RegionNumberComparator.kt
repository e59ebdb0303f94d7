/*
 * Orders region titles by the regionNumber that RegionInfo.searchByTitle finds for each.
 */
package jp.co.vk.ui.live_schedule

import jp.co.vk.ui.common_compose.RegionInfo

class RegionNumberComparator : Comparator<String> {
    override fun compare(o1: String, o2: String): Int {
        val regionInfo1 = RegionInfo.searchByTitle(o1)
        val regionInfo2 = RegionInfo.searchByTitle(o2)
        // A title with no match compares as null, so compareValues sorts it before every numbered
        // title.
        return compareValues(regionInfo1?.regionNumber, regionInfo2?.regionNumber)
    }
}

/*
 * Holds one composable lambda that shows LiveCardAllFilterSettings with sample data. A remembered
 * Boolean, starting false, feeds isChecked, and onCheckedChange writes each new value back into
 * it, so the next recomposition shows the toggled state. The filter list is fixed, onClick does
 * nothing and isLoggedIn is always true.
 */
package jp.co.vk.ui.live_schedule.common.view.filter

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.ui.common_compose.RegionInfo
import jp.co.vk.ui.common_compose.SchoolInfo
import jp.co.vk.ui.live_schedule.common.item.GameCardFilterList
import jp.co.vk.ui.live_schedule.common.item.RegionInfoList
import jp.co.vk.ui.live_schedule.common.item.SchoolInfoList

object `ComposableSingletons$LiveCardAllFilterSettingsKt` {
  /**
   * The region list has ten entries: NHOKKAIDO, eight ETOKYO and OKINAWA. All five schools share
   * id 1, one name and a null third argument, so the settings view is given repeated items.
   */
  internal val `lambda$_869573756`: @Composable () -> Unit = {
    val isChecked = remember { mutableStateOf(false) }
    val regionInfoList = RegionInfoList(listOf(RegionInfo.NHOKKAIDO, RegionInfo.ETOKYO, RegionInfo.ETOKYO, RegionInfo.ETOKYO, RegionInfo.ETOKYO, RegionInfo.ETOKYO, RegionInfo.ETOKYO, RegionInfo.ETOKYO, RegionInfo.ETOKYO, RegionInfo.OKINAWA))
    val schoolInfoList = SchoolInfoList(listOf(SchoolInfo(VkSchoolId(1), "名前あいうえお", null), SchoolInfo(VkSchoolId(1), "名前あいうえお", null), SchoolInfo(VkSchoolId(1), "名前あいうえお", null), SchoolInfo(VkSchoolId(1), "名前あいうえお", null), SchoolInfo(VkSchoolId(1), "名前あいうえお", null)))
    // The first parameter is left at its default value
    LiveCardAllFilterSettings(isChecked = isChecked.value, onCheckedChange = {  newValue ->
      isChecked.value = newValue
    }, onClick = {  }, isLoggedIn = true, filterList = GameCardFilterList(regionInfoList, schoolInfoList))
  }
}

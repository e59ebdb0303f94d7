/*
 * Holds two composable lambdas that show the filter views with sample data. The first stacks two
 * FilterAndScore rows that share one remembered Boolean, so toggling either row changes what both
 * display on the next recomposition. The second passes a fixed GameCardFilterList to FilterList
 * and keeps no state.
 */
package jp.co.vk.ui.live_schedule.common.view.filter

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.ui.R
import jp.co.vk.ui.common_compose.RegionInfo
import jp.co.vk.ui.common_compose.SchoolInfo
import jp.co.vk.ui.live_schedule.common.item.GameCardFilterList
import jp.co.vk.ui.live_schedule.common.item.RegionInfoList
import jp.co.vk.ui.live_schedule.common.item.SchoolInfoList

object `ComposableSingletons$LiveCardFilterKt` {
  internal val `lambda$2008974735`: @Composable () -> Unit = {
    val isChecked = remember { mutableStateOf(false) }
    Column {
      // Both rows get the same icon, label and empty click handler. Only the first Boolean
      // differs, true here and false below, so any difference between the rows comes from that
      // argument.
      FilterAndScore(true, isChecked.value, {  newValue ->
        isChecked.value = newValue
      }, R.drawable.vk_ic_local_filter, "試合を絞り込む", {  })
      // The green background makes the 16 dp gap between the two rows visible.
      Spacer(modifier = Modifier.fillMaxWidth().height(16.dp).background(Color.Green))
      FilterAndScore(false, isChecked.value, {  newValue ->
        isChecked.value = newValue
      }, R.drawable.vk_ic_local_filter, "試合を絞り込む", {  })
    }
  }
  /**
   * Ten regions (NHOKKAIDO, eight ETOKYO, OKINAWA) and five identical schools with id 1 fill the
   * list, so FilterList is shown with repeated entries.
   */
  internal val `lambda$1700616050`: @Composable () -> Unit = {
    val regionInfoList = RegionInfoList(listOf(RegionInfo.NHOKKAIDO, RegionInfo.ETOKYO, RegionInfo.ETOKYO, RegionInfo.ETOKYO, RegionInfo.ETOKYO, RegionInfo.ETOKYO, RegionInfo.ETOKYO, RegionInfo.ETOKYO, RegionInfo.ETOKYO, RegionInfo.OKINAWA))
    val schoolInfoList = SchoolInfoList(listOf(SchoolInfo(VkSchoolId(1), "名前あいうえお", null), SchoolInfo(VkSchoolId(1), "名前あいうえお", null), SchoolInfo(VkSchoolId(1), "名前あいうえお", null), SchoolInfo(VkSchoolId(1), "名前あいうえお", null), SchoolInfo(VkSchoolId(1), "名前あいうえお", null)))
    FilterList(GameCardFilterList(regionInfoList, schoolInfoList))
  }
}

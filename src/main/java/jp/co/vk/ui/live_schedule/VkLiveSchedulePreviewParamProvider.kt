/*
 * Gives a Compose preview two filter-tab states: All and Follow tabs, and All alone. Both have All
 * selected.
 */
package jp.co.vk.ui.live_schedule

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import jp.co.vk.ui.live_schedule.common.item.FilterTab
import jp.co.vk.ui.live_schedule.common.item.FilterTabSelection

class VkLiveSchedulePreviewParamProvider : PreviewParameterProvider<FilterTabSelection> {
    /**
     * Each value in the sequence becomes its own preview, so adding an entry adds a preview.
     */
    override val values: Sequence<FilterTabSelection> = sequenceOf(
        FilterTabSelection(
            tabs = listOf(FilterTab.All, FilterTab.Follow),
            selected = FilterTab.All
        ),
        FilterTabSelection(
            tabs = listOf(FilterTab.All),
            selected = FilterTab.All
        )
    )
}

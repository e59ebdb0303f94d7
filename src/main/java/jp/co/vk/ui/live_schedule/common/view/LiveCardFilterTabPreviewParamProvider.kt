/*
 * Supplies three FilterTabSelection samples to Compose previews. The first has a lone All tab, and
 * the next two have All plus Follow, with each of those tabs selected in turn.
 */
package jp.co.vk.ui.live_schedule.common.view

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import jp.co.vk.ui.live_schedule.common.item.FilterTab
import jp.co.vk.ui.live_schedule.common.item.FilterTabSelection

class LiveCardFilterTabPreviewParamProvider : PreviewParameterProvider<FilterTabSelection> {
    /**
     * The getter builds a new sequence on every read, and the preview draws one variant for each
     * element in this order.
     */
    override val values: Sequence<FilterTabSelection>
        get() =
            sequenceOf(
                FilterTabSelection(
                    tabs = listOf(FilterTab.All),
                    selected = FilterTab.All,
                ),
                FilterTabSelection(
                    tabs = listOf(FilterTab.All, FilterTab.Follow),
                    selected = FilterTab.All,
                ),
                FilterTabSelection(
                    tabs = listOf(FilterTab.All, FilterTab.Follow),
                    selected = FilterTab.Follow,
                ),
            )
}

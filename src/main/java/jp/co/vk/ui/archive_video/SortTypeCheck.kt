/*
 * Shows a check icon in the main text colour beside a sort option only when that option is the
 * selected sort type.
 */
package jp.co.vk.ui.archive_video

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import jp.co.vk.ui.archive_video.item.SortType
import jp.co.vk.ui.theme.VkColor

private class SortTypeCheck(
    private val sortType: SortType,
    private val currentSortType: SortType,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // When the types differ nothing is emitted, so the slot stays empty.
        if (sortType == currentSortType) Icon(
            Icons.Default.Check,
            "選択中の並べ替え",
            tint = VkColor.mainText,
        )
    }
}
